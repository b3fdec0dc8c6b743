/*
 * Ends the exchange list screen with result code 1, which the activity that started it receives
 * through its activity-result callback.
 */
package com.obnevan.activity;

import android.view.View;

class ExchangeListResultListener implements View.OnClickListener {
    /**
     * 设置结果并关闭界面
     */
                                                                                              
    final ExchangeListActivity activity;                                                              

    ExchangeListResultListener(ExchangeListActivity activity) {                                               
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        // setResult has to come before finish because the result is collected when the activity
        // finishes; set afterwards, the caller would not see code 1.
        activity.setResult(1);
        activity.finish();
    }                                                                                             

}

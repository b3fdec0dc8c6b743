/*
 * Closes the about screen: a click on the view this listener is attached to finishes the
 * AboutActivity passed in at construction.
 */
package com.obnevan.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    /**
     * 退出按钮点击事件
     */
                                                                                              
    final AboutActivity activity;                                                                    

    /**
     * The activity is fixed here for the listener's whole life, so one instance belongs only on
     * views of that same AboutActivity.
     */
    AboutCloseListener(AboutActivity activity) {                                                      
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        activity.finish();
    }                                                                                             

}

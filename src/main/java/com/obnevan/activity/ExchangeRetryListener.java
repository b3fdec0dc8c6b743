/*
 * Click handler that re-runs ExchangeActivity.initViews.
 */
package com.obnevan.activity;

import android.view.View;

class ExchangeRetryListener implements View.OnClickListener {
                                                                                              
    final ExchangeActivity activity;                                                                 

    ExchangeRetryListener(ExchangeActivity activity) {                                               
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        // Unlike ExchangeRefreshListener, this leaves activity.timer untouched, so a timer that is
        // still scheduled keeps running alongside whatever initViews sets up.
        activity.initViews();
    }                                                                                             

}

/*
 * Refreshes the exchange list: each click re-runs the activity's initViews, so whatever setup and
 * loading initViews performs is repeated.
 */
package com.obnevan.activity;

import android.view.View;

class ExchangeListRefreshListener implements View.OnClickListener {
                                                                                              
    final ExchangeListActivity activity;                                                              

    ExchangeListRefreshListener(ExchangeListActivity activity) {                                               
            this.activity = activity;                                                                     
    }                                                                                                 

    public void onClick(View arg0) {
        // initViews must tolerate being called more than once, since this listener calls it again
        // on every click after the first setup.
        activity.initViews();
    }                                                                                             

}

package com.obnevan.activity;

import android.view.View;

class ExchangeActionListener implements View.OnClickListener {
                                                                                              
    final ExchangeActivity activity;                                                                 

    ExchangeActionListener(ExchangeActivity activity) {                                               
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        activity.initViews();
    }                                                                                             

}

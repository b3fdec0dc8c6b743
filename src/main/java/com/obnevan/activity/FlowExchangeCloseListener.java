/*
 * Closes the flow exchange screen by finishing the FlowExchangeActivity it was built with.
 */
package com.obnevan.activity;

import android.view.View;

class FlowExchangeCloseListener implements View.OnClickListener {
    /**
     * 退出
     */
                                                                                              
    final FlowExchangeActivity activity;                                                                 

    /**
     * The activity is fixed here, so one instance of this listener belongs only on views of that
     * same activity.
     */
    FlowExchangeCloseListener(FlowExchangeActivity activity) {                                                  
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        // No result is set first, so an activity waiting for a result from this screen receives
        // the default cancelled code.
        activity.finish();
    }                                                                                             

}

/*
 * Closes the feedback screen by finishing the FeedbackActivity passed in at construction.
 */
package com.obnevan.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
    /**
     * 退出
     */
                                                                                              
    final FeedbackActivity activity;                                                                 

    FeedbackCloseListener(FeedbackActivity activity) {                                                  
        this.activity = activity;                                                                         
    }                                                                                                 

    public void onClick(View arg0) {
        // Only finishes the activity; the pending feedback fields and any request objects stored
        // on it are left as they are.
        activity.finish();
    }                                                                                             

}

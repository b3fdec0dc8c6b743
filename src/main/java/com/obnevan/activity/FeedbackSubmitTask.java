/*
 * Sends the feedback. It copies the contact and content that FeedbackSubmitListener left in the
 * activity's pending fields and builds request parameters from them. It then starts a
 * FeedbackRequest with a new FeedbackCallback, keeping both on the activity.
 */
package com.obnevan.activity;

import com.obnevan.net.FeedbackCallback;
import com.obnevan.net.FeedbackRequest;
import com.obnevan.utility.RequestParamBuilder;

class FeedbackSubmitTask implements Runnable {
    /**
     * 提交反馈
     */
                                                                                              
	final FeedbackActivity activity;                                                                    

    FeedbackSubmitTask(FeedbackActivity activity) {                                                 
        this.activity = activity;                                                                         
    }                                                                                                 

    @Override
    public void run() {
    	// These fields must already be filled when this runs; the submit listener writes them
    	// before starting the thread that runs this task.
    	String feedbackContact  = activity.pendingContact;
    	String feedbackContent  = activity.pendingContent;
    	
    	//参数和线程
        String param = RequestParamBuilder.buildFeedbackParams(feedbackContent, feedbackContact);
        // The callback is created before the request, which takes it as a constructor argument;
        // both replace any pair the activity kept from an earlier submit.
        activity.feedbackCallback = new FeedbackCallback(activity.appContext);
        activity.feedbackRequest = new FeedbackRequest(activity.appContext, activity.feedbackCallback);
        activity.feedbackRequest.start(activity.appContext, "http://app.flow.example/flow-api/api/feedback", param);
    }                                                                                             


}

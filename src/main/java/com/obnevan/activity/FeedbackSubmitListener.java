/*
 * Handles the feedback submit click. It reads both inputs into the activity's pending fields,
 * checks contact, content and connectivity in that order, then shows a progress dialog and runs
 * the activity's submitRunnable on a new thread. A failed check only shows a long toast, leaving
 * the form open for another try.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.utility.AppUtils;

class FeedbackSubmitListener implements View.OnClickListener {
    /**
     * 提交反馈
     */
                                                                                              
    final FeedbackActivity activity;                                                              

    FeedbackSubmitListener(FeedbackActivity activity) {                                           
        this.activity = activity;
    }

    public void onClick(View arg0) {
        //读取输入
    	activity.pendingContent = activity.contentInput.getEditableText().toString().trim();
    	// The values go into the activity's pending fields because FeedbackSubmitTask reads them
    	// from there on its own thread, so they must be written before that thread starts.
    	activity.pendingContact = activity.contactInput.getEditableText().toString().trim();
        
    	// Both values are trimmed, so input of spaces alone counts as empty; contact is checked
    	// first, so with both fields empty only the contact message appears.
    	if (activity.pendingContact.length() == 0){
    		Toast.makeText(activity.appContext, "联系方式不能为空", Toast.LENGTH_LONG).show();
    	}
    	else if (activity.pendingContent.length() == 0){
    		Toast.makeText(activity.appContext, "用户建议不能为空", Toast.LENGTH_LONG).show();
    	}
        else if (AppUtils.isWifiConnected(activity.appContext) ||
                 AppUtils.isNetworkConnected(activity.appContext)) //联网检查结果
        {
        	// The dialog is shown on the UI thread before the worker thread starts, so it is
        	// already visible while the request runs.
        	activity.showProgressDialog();

        	//线程发起联网请求
        	new Thread(activity.submitRunnable).start();
        }
        else
        {
            Toast.makeText(activity.appContext, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
        }   
    } 
}

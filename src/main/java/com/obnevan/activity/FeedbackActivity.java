/*
 * Collects feedback content and contact text. The back and submit buttons are handed to
 * FeedbackCloseListener and FeedbackSubmitListener. showProgressDialog shows a modal message while
 * a submission runs. Any message on the static handler dismisses that dialog, if showing, and
 * toasts the String in msg.obj.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.net.FeedbackCallback;
import com.obnevan.net.FeedbackRequest;

public class FeedbackActivity extends Activity implements Handler.Callback {

	private Button submitButton;
	private Button backButton;
	EditText contentInput;
	EditText contactInput;
	Context appContext;
	public static Handler handler = null;
	FeedbackCallback feedbackCallback = null;
	FeedbackRequest feedbackRequest = null;
	private ProgressDialog progressDialog = null;
	String pendingContent = "";
	String pendingContact = "";
	private String logTag = "FeedbackActivity";
	Runnable submitRunnable = new FeedbackSubmitTask(this);

	// show submit progress
	final void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交反馈信息，请稍候...");
		// Outside touches do not dismiss the dialog, so it stays up until handleMessage closes it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The check lets a message still show its toast when no dialog is up.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// msg.obj must be a String.
		Toast toast = Toast.makeText(appContext, (String) msg.obj, Toast.LENGTH_LONG);
		toast.show();

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		appContext = this.getApplicationContext();
		// Static, so the newest instance's handler replaces any earlier one.
		handler = new Handler(this);

		backButton = (Button) findViewById(R.id.feedback_back_button);
		submitButton = (Button) findViewById(R.id.feedback_submit_button);
		contentInput = (EditText) findViewById(R.id.feedback_content_input);
		contactInput = (EditText) findViewById(R.id.feedback_contact_input);

		backButton.setOnClickListener(new FeedbackCloseListener(this));
		// listener: submit contents
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}
}

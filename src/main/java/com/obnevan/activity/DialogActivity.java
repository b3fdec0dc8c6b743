/*
 * Shows one of several dialog screens picked by the integer "dialog-type" extra, and drives
 * product orders, gifts to a friend and update prompts through them. onCreate caches the intent
 * and calls setupLayout, which binds views and has fillContent write their text. Button taps reach
 * onClick, which swaps layouts, copies order fields from the intent into fields and starts
 * Runnables on new threads; each Runnable is built with this activity. Results come back as
 * Messages on the main-thread handler, where handleMessage updates the shared view fields and
 * sometimes posts further messages, for example 69 then 80 to start an order. An SMS receiver
 * registered when an order starts is removed on message 67, on back or on destroy, and
 * Config.updating stays true from onCreate until back or destroy.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.Config;
import com.obnevan.R;
import com.obnevan.data.ExchangeItem;
import com.obnevan.data.ExchangedListLoader;
import com.obnevan.data.UserAccount;
import com.obnevan.net.CheckPhoneCallback;
import com.obnevan.net.CheckPhoneRequest;
import com.obnevan.net.ReportCallback;
import com.obnevan.net.ReportRequest;
import com.obnevan.receiver.SmsReceiver;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

public class DialogActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * The launching intent, cached in onCreate; every extra the dialogs show or the order needs is
	 * read from it.
	 */
	Intent intent;
	/**
	 * Read from "dialog-type" with -1 as default; a value with no case in setupLayout leaves the
	 * activity without a content view.
	 */
	int dialogType;
	private String logTag = "DialogActivity";
	Context appContext;
	/**
	 * Created in onCreate with this activity as its Callback, so every message posted to it ends
	 * up in handleMessage on the main thread.
	 */
	public Handler handler;
	/**
	 * View fields are rebound each time setContentView swaps layouts; a field whose id is not in
	 * the current layout keeps pointing at a view from an earlier layout.
	 */
	TextView contentText;
	private TextView titleText;
	private TextView detailText;
	private TextView preferentialText;
	Button positiveButton;
	EditText verifyCodeInput;
	View verifyCodeLayout;
	private Button negativeButton;
	private TextView keyLabel1;
	private TextView keyLabel2;
	private TextView valueText1;
	private TextView valueText2;
	private TextView keyLabel3;
	private TextView valueText3;
	ImageView statusImage;
	ProgressBar progressBar;
	EditText friendInput;
	/**
	 * Stored as the item's recipient when message 39 arrives for dialog type 289.
	 */
	String orderNote = "";
	String provinceCode;
	String subProvince;
	String teleCode;
	private String port;
	private String orderTriggerContent;
	String teleProductCode;
	private int orderMethod;
	private int price;
	/**
	 * Only the value 1 sends messages 49 and 50 down the province and carrier check path.
	 */
	int verifyStep = 0;
	String orderId;
	ReportCallback reportCallback = null;
	ReportRequest reportRequest = null;
	CheckPhoneCallback checkPhoneCallback = null;
	CheckPhoneRequest checkPhoneRequest = null;
	/**
	 * Null whenever no receiver is registered; every unregister sets it back to null, so the null
	 * checks keep it from being unregistered twice.
	 */
	private SmsReceiver smsReceiver = null;
	boolean givingToFriend = false;
	String friendNumber = "";

	/**
	 * Each task is built once per activity; every tap that uses one starts a new Thread on the
	 * same instance.
	 */
	Runnable updateTask = new DownloadUpdateRunnable(this);
	Runnable giveTask = new CheckPhoneRunnable(this);
	Runnable orderTask = new SubmitOrderRunnable(this);
	Runnable reportTask = new ExchangeRequestRunnable(this);
	Runnable orderCheckTask = new OrderCheckRunnable(this);
	int productId;
	int itemId;
	/**
	 * Read from the "direction" extra with default 0; a value of 1 lets the report request run
	 * even when the order is not sent by SMS.
	 */
	private int direction;

	/**
	 * Binds the views of the layout for the given type, registers this activity as their click
	 * listener, then fills their text; fillContent must follow the finds because it writes into
	 * those fields.
	 */
	private void setupLayout(int type) {
		switch (type) {
		// already up to date
		case 145:
			setContentView(R.layout.dialog_simple1);
			contentText = (TextView) findViewById(R.id.dialog_simple1_content);
			positiveButton = (Button) findViewById(R.id.dialog_simple1_positive);
			positiveButton.setOnClickListener(this);
			fillContent(type);
			break;
		// new version available
		case 144:
			setContentView(R.layout.dialog_simple2);
			contentText = (TextView) findViewById(R.id.dialog_simple2_content);
			negativeButton = (Button) findViewById(R.id.dialog_simple2_negative);
			positiveButton = (Button) findViewById(R.id.dialog_simple2_positive);
			negativeButton.setOnClickListener(this);
			positiveButton.setOnClickListener(this);
			fillContent(type);
			break;
		// Product offer that can also be given away: its negative button opens the friend input in
		// onClick instead of closing.
		case 288:
			setContentView(R.layout.dialog_give_me);
			titleText = (TextView) findViewById(R.id.dialog_give_me_title);
			detailText = (TextView) findViewById(R.id.dialog_give_me_text2);
			preferentialText = (TextView) findViewById(R.id.dialog_give_me_text3);
			negativeButton = (Button) findViewById(R.id.dialog_give_me_negative);
			positiveButton = (Button) findViewById(R.id.dialog_give_me_positive);
			// Lets long HTML descriptions scroll inside their fixed-size text views.
			detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
			preferentialText.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			negativeButton.setOnClickListener(this);
			positiveButton.setOnClickListener(this);
			fillContent(type);
			break;
		// The three business types share one layout and one fillContent branch; they differ only
		// in the success text of message 39.
		case 147:
		case 148:
		case 149:
			setContentView(R.layout.dialog_business);
			titleText = (TextView) findViewById(R.id.dialog_business_title);
			detailText = (TextView) findViewById(R.id.dialog_business_text2);
			preferentialText = (TextView) findViewById(R.id.dialog_business_text3);
			negativeButton = (Button) findViewById(R.id.dialog_business_negative);
			positiveButton = (Button) findViewById(R.id.dialog_business_positive);
			detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
			preferentialText.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			negativeButton.setOnClickListener(this);
			positiveButton.setOnClickListener(this);
			fillContent(type);
			break;
		// Gift of an already exchanged item: the friend number is typed into friendInput and the
		// positive button starts giveTask.
		case 289:
			setContentView(R.layout.dialog_give);
			titleText = (TextView) findViewById(R.id.dialog_give_title);
			detailText = (TextView) findViewById(R.id.dialog_give_text2);
			friendInput = (EditText) findViewById(R.id.dialog_give_edit);
			negativeButton = (Button) findViewById(R.id.dialog_give_negative);
			positiveButton = (Button) findViewById(R.id.dialog_give_positive);
			negativeButton.setOnClickListener(this);
			positiveButton.setOnClickListener(this);
			fillContent(type);
			break;
		case 291:
			setContentView(R.layout.dialog_exchange_item);
			titleText = (TextView) findViewById(R.id.dialog_exchange_item_title);
			keyLabel1 = (TextView) findViewById(R.id.dialog_exchange_item_key1);
			valueText1 = (TextView) findViewById(R.id.dialog_exchange_item_value1);
			keyLabel2 = (TextView) findViewById(R.id.dialog_exchange_item_key2);
			valueText2 = (TextView) findViewById(R.id.dialog_exchange_item_value2);
			keyLabel3 = (TextView) findViewById(R.id.dialog_exchange_item_key3);
			valueText3 = (TextView) findViewById(R.id.dialog_exchange_item_value3);
			positiveButton = (Button) findViewById(R.id.dialog_exchange_item_positive);
			positiveButton.setOnClickListener(this);
			// the exchange item shows the full exchange and give details
			fillContent(294);
			break;
		}
	}

	/**
	 * Writes text into views that setupLayout bound for the same type; for 147 to 149 and 288 the
	 * two descriptions are parsed as HTML before display.
	 */
	private void fillContent(int type) {
		switch (type) {
		case 145:
			contentText.setText("当前已是最新版本");
			break;
		case 144:
			contentText.setText("发现新版本，是否立即更新？");
			break;
		case 147:
		case 148:
		case 149:
		case 288:
			Spanned spanned;
			String description, preferentialDescription;
			titleText.setText(intent.getCharSequenceExtra("productName"));
			description = (String) intent.getCharSequenceExtra("description");
			preferentialDescription = (String) intent.getCharSequenceExtra("preferentialDescription");
			spanned = Html.fromHtml(description);
			detailText.setText(spanned);
			spanned = Html.fromHtml(preferentialDescription);
			preferentialText.setText(spanned);
			break;
		case 289:
			titleText.setText(intent.getCharSequenceExtra("productName"));
			detailText.setText(intent.getCharSequenceExtra("description"));
			break;
		case 293:
			titleText.setText("兑换详情");
			keyLabel1.setText("兑换时间");
			valueText1.setText(intent.getStringExtra("exchangeTime"));
			break;
		case 292:
			titleText.setText("赠送详情");
			keyLabel1.setText("赠送时间");
			valueText1.setText(intent.getStringExtra("giveTime"));
			keyLabel2.setText("赠送号码");
			valueText2.setText(intent.getStringExtra("toUser"));
			break;
		case 294:
			titleText.setText("兑换详情");
			keyLabel1.setText("兑换时间");
			valueText1.setText(intent.getStringExtra("exchangeTime"));
			keyLabel2.setText("赠送时间");
			valueText2.setText(intent.getStringExtra("giveTime"));
			keyLabel3.setText("赠送号码");
			// A blank recipient means the item was kept by the user; "  " trims to length 0 and
			// shows the own-use text instead.
			String toUser = intent.getStringExtra("toUser");
			if (toUser.trim().length() == 0) {
				valueText3.setText("自己使用");
			} else {
				valueText3.setText(toUser);
			}
			break;
		}
	}

	/**
	 * Puts the result layout into its progress state, so the dialog_result views must already be
	 * bound. Method 1 sends the trigger SMS and closes at once. Method 2 starts orderTask in the
	 * background, unless the points check below fails.
	 */
	private void startOrder(int orderMethod) {
		progressBar.setVisibility(View.VISIBLE);
		statusImage.setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		verifyCodeLayout.setVisibility(View.GONE);
		switch (orderMethod) {
		case 1:
			// the order is placed by sending the trigger SMS to the port
			AppUtils.sendSms(appContext, UserAccount.getInstance().getUserId(),
					port, orderTriggerContent);
			this.finish();
			break;
		case 2:
			// Example: with no "costFlow" extra the cost is 100; a type-288 user holding 80 points
			// gets message 40 with no text, which handleMessage shows as the not-enough-flow
			// message. Business types skip this check.
			int costFlow = intent.getIntExtra("costFlow", 100);
			int bonusPoints = UserAccount.getInstance().getBonusPoints();
			if (bonusPoints < costFlow && dialogType == 288) {
				handler.sendMessage(handler.obtainMessage(40));
			} else {
				new Thread(orderTask).start();
			}
			break;
		}
	}

	/**
	 * isCheck 0 means no verification code is needed; the report request then runs only for SMS
	 * orders or when direction is 1.
	 */
	void onVerifyResult(int isCheck, int dialogType) {
		if (isCheck == 0) {
			if (orderMethod == 1 || direction == 1) {
				new Thread(reportTask).start();
			}
		} else {
			// a verification code is required: show the input field
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			positiveButton.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.VISIBLE);
			// Replaces the button's listener, so the next tap submits the typed code instead of
			// reaching onClick.
			positiveButton.setOnClickListener(new VerifyCodeClickListener(this));
		}
	}

	/**
	 * Handles every message posted to handler, whether it comes from the background tasks, the SMS
	 * receiver or this method itself. Returning false lets the Handler's own handleMessage run as
	 * well, and a plain Handler does nothing there.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// progressBar stays null until a result layout is bound, for instance while a product or
		// friend screen is shown.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		String responseString;
		Bundle resultBundle;
		switch (msg.what) {
		// operation succeeded
		case 39:
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_success);
			if (dialogType == 147 || dialogType == 148 || dialogType == 149) {
				CharSequence productName = intent
						.getCharSequenceExtra("productName");
				String message = "您已成功购买" + productName + ",如有疑问，请咨询当地运营商。";
				contentText.setText(message);
			} else {
				contentText.setText("操作已成功！");
			}
			positiveButton.setOnClickListener(new DismissListener(this));

			// Only a gift of a listed item (type 289 with an "index" extra) marks the cached
			// exchanged item as given, with orderNote as its recipient. It then refreshes the
			// static adapter of ExchangeListActivity, which must already be set.
			int index = intent.getIntExtra("index", -1);
			if (index != -1 && dialogType == 289) {
				((ExchangeItem) ExchangedListLoader.getExchangedList(appContext)
						.get(index)).setHasGive(1);
				((ExchangeItem) ExchangedListLoader.getExchangedList(appContext)
						.get(index)).setToUser(orderNote);
				ExchangeListActivity.adapter.notifyDataSetChanged();
			}
			break;
		// operation failed
		case 40:
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			responseString = (String) msg.obj;
			// Messages posted without obj, such as the one from startOrder's points check, fall
			// back to the default not-enough-flow text.
			if (responseString == null || responseString.trim().length() == 0) {
				contentText.setText("亲，您的可换流量不够兑换此流量包！");
			} else {
				contentText.setText(responseString);
			}
			positiveButton.setOnClickListener(new BackListener(this));
			break;
		// province of the recipient number received
		case 49:
			if (verifyStep == 1) {
				String province = (String) msg.obj;
				// Compared ignoring case, so a province reply that differs from provinceCode only
				// in letter case still counts as a match and leads to the confirmation screen.
				if (province.equalsIgnoreCase(provinceCode)) {
					handler.sendMessage(handler.obtainMessage(68));
				} else {
					handler.sendMessage(handler.obtainMessage(81));
				}
			}
			break;
		// province check failed
		case 50:
			// In the check step the failure is shown as the carrier mismatch of message 73;
			// otherwise obj is shown as the error, and the button closes the activity through
			// onClick's dialog_result_positive case.
			if (verifyStep == 1) {
				handler.sendMessage(handler.obtainMessage(73));
			} else {
				statusImage.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				statusImage.setBackgroundResource(R.drawable.operator_fail);
				contentText.setText((String) msg.obj);
				positiveButton.setOnClickListener(this);
			}
			break;
		// order submitted, tells whether a verification code is needed
		case 57:
			resultBundle = msg.getData();
			// orderId is kept in a field for the later steps of the order.
			orderId = resultBundle.getString("orderId");
			onVerifyResult(resultBundle.getInt("isCheck"), dialogType);
			break;
		case 64:
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			contentText.setText((String) msg.obj);
			positiveButton.setOnClickListener(new CloseListener(this));
			break;
		// verification succeeded
		case 65:
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_success);
			if (dialogType == 288) {
				contentText.setText("操作已成功！");
			} else {
				contentText.setText("您已成功购买"
						+ intent.getCharSequenceExtra("productName")
						+ ",如有疑问，请咨询当地运营商。");
			}
			// Same condition as the no-code path of onVerifyResult, so the report request starts
			// once for either path of a successful order.
			if (orderMethod == 1 || direction == 1) {
				new Thread(reportTask).start();
			}
			positiveButton.setOnClickListener(new CloseDialogListener(this));
			break;
		// verification failed
		case 66:
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			responseString = (String) msg.obj;
			contentText.setText(responseString);
			positiveButton.setOnClickListener(new CancelDialogListener(this));
			break;
		case 72:
			verifyCodeLayout.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			contentText.setText("您的手机号与该流量包不是同一运营商，请选择其它流量包再试！");
			positiveButton.setOnClickListener(new ExitDialogListener(this));
			break;
		// Rebinds the result layout because this message can arrive while another layout is shown,
		// whose views the fields do not hold.
		case 81:
			setContentView(R.layout.dialog_result);
			progressBar = (ProgressBar) findViewById(R.id.dialog_result_pb);
			statusImage = (ImageView) findViewById(R.id.dialog_result_image);
			contentText = (TextView) findViewById(R.id.dialog_result_content);
			positiveButton = (Button) findViewById(R.id.dialog_result_positive);
			verifyCodeLayout = findViewById(R.id.dialog_result_verifycode);
			verifyCodeInput = (EditText) findViewById(R.id.dialog_result_verifycode_input);
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			contentText.setText("被赠送人号码与该流量包不属于同一省份，请选择其它流量包再试！");
			positiveButton.setOnClickListener(this);
			break;
		case 73:
			setContentView(R.layout.dialog_result);
			progressBar = (ProgressBar) findViewById(R.id.dialog_result_pb);
			statusImage = (ImageView) findViewById(R.id.dialog_result_image);
			contentText = (TextView) findViewById(R.id.dialog_result_content);
			positiveButton = (Button) findViewById(R.id.dialog_result_positive);
			verifyCodeLayout = findViewById(R.id.dialog_result_verifycode);
			verifyCodeInput = (EditText) findViewById(R.id.dialog_result_verifycode_input);
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.operator_fail);
			contentText.setText("被赠送人号码与该流量包不是同一运营商，请选择其它流量包再试！");
			positiveButton.setOnClickListener(this);
			break;
		// verification code received by SMS
		case 67:
			// Only the first code is used: the receiver is unregistered here, so later SMS no
			// longer reach this activity.
			String verify = (String) msg.obj;
			if (verifyCodeInput != null) {
				verifyCodeInput.setText(verify);
			}
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
			break;
		// recipient matches: ask for confirmation of the gift
		case 68:
			// Confirmation screen for the gift: negative closes through onClick, positive hands
			// over to ResendCodeListener.
			setContentView(R.layout.dialog_give_check);
			TextView warning = (TextView) findViewById(R.id.dialog_give_check_warning);
			positiveButton = (Button) findViewById(R.id.dialog_give_check_positive);
			negativeButton = (Button) findViewById(R.id.dialog_give_check_negative);
			// The order fields are read from the intent again, as the button that opened the friend
			// input already did.
			orderMethod = intent.getIntExtra("orderMethod", 1);
			price = intent.getIntExtra("price", 0);
			teleProductCode = intent.getStringExtra("teleProductCode");
			orderTriggerContent = intent.getStringExtra("orderTriggerContent");
			port = intent.getStringExtra("port");
			teleCode = intent.getStringExtra("teleCode");
			subProvince = intent.getStringExtra("subProvince");
			provinceCode = intent.getStringExtra("provinceCode");
			// friendNumber and the product name are placed in HTML font tags, so markup inside them
			// is rendered too.
			String labelText = "<font color='red'>" + friendNumber + "</font>";
			labelText = labelText + "<font color='#000000'>赠送</font>";
			labelText = labelText + "<font color='red'>"
					+ intent.getCharSequenceExtra("productName") + "</font>";
			labelText = labelText + "<font color='#000000'>吗？</font>";
			warning.setText(Html.fromHtml(labelText));
			negativeButton.setOnClickListener(this);
			positiveButton.setOnClickListener(new ResendCodeListener(this));
			break;
		// show the progress view and start the order
		case 69:
			setContentView(R.layout.dialog_result);
			progressBar = (ProgressBar) findViewById(R.id.dialog_result_pb);
			statusImage = (ImageView) findViewById(R.id.dialog_result_image);
			contentText = (TextView) findViewById(R.id.dialog_result_content);
			positiveButton = (Button) findViewById(R.id.dialog_result_positive);
			verifyCodeLayout = findViewById(R.id.dialog_result_verifycode);
			verifyCodeInput = (EditText) findViewById(R.id.dialog_result_verifycode_input);
			progressBar.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			positiveButton.setVisibility(View.GONE);
			verifyCodeLayout.setVisibility(View.GONE);
			positiveButton.setOnClickListener(this);
			// Posting 80 instead of calling startOrder directly defers the order until this
			// message has returned and the new layout is in place.
			handler.sendMessage(handler.obtainMessage(80));
			break;
		case 80:
			// Uses the orderMethod field last set by onClick or message 68.
			startOrder(orderMethod);
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		givingToFriend = false;
		Config.updating = false;
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; only buttons of the current layout that were given this listener
		// arrive here.
		switch (v.getId()) {
		case R.id.dialog_business_negative:
			finish();
			break;
		case R.id.dialog_give_check_negative:
			finish();
			break;
		case R.id.dialog_give_me_negative:
			// Switches to the friend input and copies the order fields, so
			// PhoneSubmitClickListener can order for the typed number.
			setContentView(R.layout.dialog_friend);
			friendInput = (EditText) findViewById(R.id.dialog_friend_input);
			positiveButton = (Button) findViewById(R.id.dialog_friend_positive);
			orderMethod = intent.getIntExtra("orderMethod", 1);
			price = intent.getIntExtra("price", 0);
			teleProductCode = intent.getStringExtra("teleProductCode");
			orderTriggerContent = intent.getStringExtra("orderTriggerContent");
			port = intent.getStringExtra("port");
			teleCode = intent.getStringExtra("teleCode");
			subProvince = intent.getStringExtra("subProvince");
			provinceCode = intent.getStringExtra("provinceCode");
			direction = intent.getIntExtra("direction", 0);
			positiveButton.setOnClickListener(new PhoneSubmitClickListener(this));
			break;
		case R.id.dialog_give_me_positive:
		case R.id.dialog_business_positive:
			orderMethod = intent.getIntExtra("orderMethod", 1);
			price = intent.getIntExtra("price", 0);
			teleProductCode = intent.getStringExtra("teleProductCode");
			orderTriggerContent = intent.getStringExtra("orderTriggerContent");
			port = intent.getStringExtra("port");
			teleCode = intent.getStringExtra("teleCode");
			subProvince = intent.getStringExtra("subProvince");
			provinceCode = intent.getStringExtra("provinceCode");
			direction = intent.getIntExtra("direction", 0);
			setContentView(R.layout.dialog_result);
			progressBar = (ProgressBar) findViewById(R.id.dialog_result_pb);
			statusImage = (ImageView) findViewById(R.id.dialog_result_image);
			contentText = (TextView) findViewById(R.id.dialog_result_content);
			positiveButton = (Button) findViewById(R.id.dialog_result_positive);
			verifyCodeLayout = findViewById(R.id.dialog_result_verifycode);
			verifyCodeInput = (EditText) findViewById(R.id.dialog_result_verifycode_input);
			verifyCodeLayout.setVisibility(View.GONE);

			// Registers once per order flow; priority Integer.MAX_VALUE asks to receive the SMS
			// broadcast before lower-priority receivers, so message 67 can fill the code.
			if (smsReceiver == null) {
				smsReceiver = new SmsReceiver(handler);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				filter.setPriority(Integer.MAX_VALUE);
				registerReceiver(smsReceiver, filter);
				DebugLog.log(logTag, "register sms receiver!");
			}

			AppUtils.setOperator(teleCode, subProvince);
			// the carrier is looked up by the first three digits of the number
			String prefix = UserAccount.getInstance().getUserId()
					.substring(0, 3);
			String preTele = (String) Config.carrierNumbers.get(prefix);
			// The order starts only when the user's carrier equals the product's teleCode;
			// otherwise message 72 shows the carrier mismatch.
			if (preTele.equalsIgnoreCase(teleCode)) {
				startOrder(orderMethod);
			} else {
				handler.sendMessage(handler.obtainMessage(72));
			}
			break;
		case R.id.dialog_give_negative:
			finish();
			break;
		case R.id.dialog_give_positive:
			// verifyCodeLayout is not rebound here, so any message that touches it later uses
			// whatever that field last held.
			setContentView(R.layout.dialog_result);
			progressBar = (ProgressBar) findViewById(R.id.dialog_result_pb);
			statusImage = (ImageView) findViewById(R.id.dialog_result_image);
			contentText = (TextView) findViewById(R.id.dialog_result_content);
			positiveButton = (Button) findViewById(R.id.dialog_result_positive);
			progressBar.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			positiveButton.setVisibility(View.GONE);
			positiveButton.setOnClickListener(this);
			new Thread(giveTask).start();
			break;
		case R.id.dialog_result_positive:
			finish();
			break;
		case R.id.dialog_simple1_positive:
			finish();
			break;
		case R.id.dialog_simple2_negative:
			finish();
			break;
		case R.id.dialog_simple2_positive:
			// The update task is started only for type 144, and the activity closes at once while
			// the download runs on its own thread.
			if (dialogType == 144) {
				new Thread(updateTask).start();
			}
			finish();
			break;
		case R.id.dialog_exchange_item_positive:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// The handler is created before setupLayout, so every click from the first screen on can
		// post messages.
		handler = new Handler(this);
		intent = getIntent();
		dialogType = intent.getIntExtra("dialog-type", -1);
		// Set here and cleared on back and destroy, so other code can tell when this dialog is
		// open.
		Config.updating = true;
		setupLayout(dialogType);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver if messages 67 or the back press have not already done so.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		givingToFriend = false;
		Config.updating = false;
		super.onDestroy();
	}
}

/*
 * Handles SMS broadcasts: rebuilds the message text from its raw PDUs, then posts the first
 * standalone run of 4 to 8 digits to the handler given at construction. Messages with no such run
 * post nothing.
 */
package com.obnevan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.obnevan.utility.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信，取出其中的验证码，以消息 67 交给界面填入。
 */
public class SmsReceiver extends BroadcastReceiver {

	private String logTag = "SmsReceiver";
	private Handler handler;
	/**
	 * The lookarounds stop a match inside a longer number: "code 123456." yields 123456, while an
	 * 11-digit number yields nothing.
	 */
	private static Pattern codePattern = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	public SmsReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null)
			return;
		// A long SMS arrives as several PDUs, so their bodies are joined in order before
		// searching; PDUs that fail to parse are skipped.
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null)
				body.append(message.getMessageBody());
		}
		DebugLog.log(logTag, "sms body = " + body);
		Matcher matcher = codePattern.matcher(body);
		// Only the first match is posted, so a date or amount appearing before the code would be
		// sent instead.
		if (matcher.find()) {
			handler.sendMessage(handler.obtainMessage(67, matcher.group()));
		}
	}
}

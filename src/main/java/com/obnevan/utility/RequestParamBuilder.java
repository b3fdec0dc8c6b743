/*
 * Builds the query strings for the app's requests. Most of them start with the current user's
 * number from UserAccount. Values are URL-encoded. The order and purchase verification strings are
 * also signed with an MD5 digest over the parameters plus the key from PreferenceUtils.
 */
package com.obnevan.utility;

import android.content.Context;

import com.obnevan.Config;
import com.obnevan.data.AppConfig;
import com.obnevan.data.UserAccount;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 拼装请求参数 k=v&k=v，值经 URL 编码（HttpConnection 只发送每个字符的低字节）。
 */
public class RequestParamBuilder {

	private static String encode(String value) {
		try {
			// A null value, or an encoding failure, becomes an empty value.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String mobile() {
		return "mobile=" + encode(UserAccount.getInstance().getUserId());
	}

	/**
	 * 参数加上以登录时下发的密钥计算的签名。
	 */
	private static String sign(Context context, String params) {
		StringBuilder sb = new StringBuilder();
		try {
			// The digest covers the encoded string exactly as built, so changing parameter order
			// or encoding changes the sign.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(params + PreferenceUtils.getEncryptKey(context)).getBytes("UTF-8"));
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If digesting fails, the sign value is left empty.
		return params + "&sign=" + sb;
	}

	/**
	 * 登录参数：号码、密码、设备号、版本号。
	 */
	public static String buildRegisterParams() {
		return mobile() + "&password=" + encode(UserAccount.getInstance().getPassword())
				+ "&imei=" + encode(Config.deviceId) + "&version=" + AppConfig.getInstance().getVersionCode();
	}

	/**
	 * 修改密码参数：新密码此时已存为 password。
	 */
	public static String buildResetPwdParams(String oldPassword) {
		return mobile() + "&oldPassword=" + encode(oldPassword)
				+ "&password=" + encode(UserAccount.getInstance().getPassword());
	}

	public static String buildChannelParams() {
		String channel = AppConfig.getInstance().getChannel();
		// Falls back to the province id when no channel is set.
		return "channel=" + encode(channel == null ? Config.provinceId : channel)
				+ "&version=" + AppConfig.getInstance().getVersionCode();
	}

	public static String buildOsParams(int os) {
		return "os=" + os + "&" + mobile();
	}

	public static String buildQueryParams() {
		return mobile();
	}

	public static String buildPlayResultParams(int prize) {
		return mobile() + "&prize=" + prize;
	}

	public static String buildLocationParams() {
		// teleCode carries the service number chosen by setCarrierInfo, so that method has to run
		// first for a value to be present.
		return mobile() + "&provinceCode=" + encode(Config.provinceId) + "&teleCode=" + encode(Config.carrierServiceNumber);
	}

	public static String buildStatusParams() {
		return mobile();
	}

	public static String buildFeedbackParams(String content, String contact) {
		return mobile() + "&content=" + encode(content) + "&contact=" + encode(contact);
	}

	public static String buildCheckPhoneParams(String uid, String toMobile, int verifyStep) {
		// Uses the given uid instead of the logged-in account's number.
		return "mobile=" + encode(uid) + "&toMobile=" + encode(toMobile) + "&step=" + verifyStep;
	}

	public static String buildProductIdParams(String teleProductCode) {
		return mobile() + "&teleProductCode=" + encode(teleProductCode);
	}

	public static String buildReceiverParams(String teleProductCode, int isGive, String toMobile, int id) {
		return mobile() + "&teleProductCode=" + encode(teleProductCode) + "&isGive=" + isGive
				+ "&toMobile=" + encode(toMobile) + "&id=" + id;
	}

	public static String buildProductReceiverParams(int productId, int isGive, String toMobile, int id) {
		return mobile() + "&productId=" + productId + "&isGive=" + isGive
				+ "&toMobile=" + encode(toMobile) + "&id=" + id;
	}

	public static String buildEncryptedSellParams(Context context, String uid, String teleProductCode) {
		return sign(context, "mobile=" + encode(uid) + "&teleProductCode=" + encode(teleProductCode));
	}

	public static String buildEncryptedVerifyParams(Context context, String uid, String teleProductCode,
			String orderId, String verifyCode) {
		return sign(context, "mobile=" + encode(uid) + "&teleProductCode=" + encode(teleProductCode)
				+ "&orderId=" + encode(orderId) + "&verifyCode=" + encode(verifyCode));
	}

	/**
	 * 生成 6 位短信验证码，存入 UserAccount 的 smsCode 供本地校验，并请服务器发送到用户号码。
	 */
	public static String buildSmsParams() {
		// nextInt gives 0 to 999999, and %06d pads it, so 42 becomes "000042".
		String code = String.format("%06d", new Random().nextInt(1000000));
		UserAccount.getInstance().setSmsCode(code);
		return mobile() + "&content=" + code;
	}
}

/*
 * Holds three mutable static flags; the last starts on, the other two start off.
 */
package com.obnevan.receiver;

/**
 * 调试开关：logcatEnabled 输出日志，allEnabled 同时写日志文件，debugEnabled 打开本地验证码校验。
 */
public class DebugReceiver {
	public static boolean logcatEnabled = false;
	public static boolean allEnabled = false;
	public static boolean debugEnabled = true;
}

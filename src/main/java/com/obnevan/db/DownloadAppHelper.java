/*
 * Opens the download.db SQLite database at schema version 1 and creates the app_download table the
 * first time it is opened; getInstance hands out one shared helper built on the application
 * context.
 */
package com.obnevan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用下载记录数据库（单例）。
 */
public class DownloadAppHelper extends SQLiteOpenHelper {

	static final String TABLE = "app_download";
	private static DownloadAppHelper instance;

	private DownloadAppHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	public static synchronized DownloadAppHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the long-lived singleton holds no Activity.
			instance = new DownloadAppHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (appUrl TEXT PRIMARY KEY, title TEXT, detail TEXT, "
				+ "teleCode TEXT, mobile TEXT, totalBytes INTEGER, curBytes INTEGER, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Reads and writes download records in the single table of DownloadAppHelper, one row per download
 * URL. loadAll fills the shared DataCache at startup; the other methods query or change rows
 * chosen by a caller-supplied WHERE fragment, or by URL in updateState. The column-to-field
 * mapping in loadAll and toValues must stay in step, since each is written out by hand.
 */
package com.obnevan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.utility.DebugLog;

/**
 * 应用下载记录的读写。where 参数是调用者给出的条件片段，如 "appUrl='...' "。
 */
public class AppDownloadDao {

	private String logTag = "AppDownloadDao";
	private DownloadAppHelper helper;

	public AppDownloadDao(Context context) {
		// Every DAO gets the one shared helper, so all of them use the same database.
		helper = DownloadAppHelper.getInstance(context);
	}

	/**
	 * 启动时把全部记录读入 DataCache.items 和 DataCache.downloadTasks。上次未下完的记录改为暂停。
	 */
	public void loadAll() {
		try {
			// Any exception during the read is logged and ends the load, and tasks read before it
			// stay in the cache.
			Cursor c = helper.getReadableDatabase().query(DownloadAppHelper.TABLE, null, null, null, null, null, null);
			while (c.moveToNext()) {
				DownloadTask task = new DownloadTask();
				String appUrl = c.getString(c.getColumnIndex("appUrl"));
				task.setAppUrl(appUrl);
				// The column names differ from what they hold: title holds the icon path, detail
				// the name, teleCode the package name and mobile the package entry, as in
				// toValues.
				task.setIconPath(c.getString(c.getColumnIndex("title")));
				task.setName(c.getString(c.getColumnIndex("detail")));
				task.setPackageName(c.getString(c.getColumnIndex("teleCode")));
				task.setPackageEnter(c.getString(c.getColumnIndex("mobile")));
				task.setTotalBytes(c.getInt(c.getColumnIndex("totalBytes")));
				task.setCurBytes(c.getInt(c.getColumnIndex("curBytes")));
				int state = c.getInt(c.getColumnIndex("state"));
				// Example: a stored state of 1 loads as 2, while 0, 2 and 3 load unchanged.
				task.setState(state == 1 ? 2 : state);
				// The contains check adds each URL to items only once, even if loadAll runs again.
				if (!DataCache.items.contains(appUrl))
					DataCache.items.add(appUrl);
				DataCache.downloadTasks.put(appUrl, task);
			}
			c.close();
		} catch (Exception e) {
			DebugLog.log(logTag, "loadAll " + e.getMessage());
		}
	}

	public void updateFields(String setClause, String where) {
		helper.getWritableDatabase().execSQL("UPDATE " + DownloadAppHelper.TABLE + " SET " + setClause + " WHERE " + where);
	}

	public int queryTotalBytes(String where) {
		int total = 0;
		// Only the first matching row is read; no match returns 0.
		Cursor c = helper.getReadableDatabase().query(DownloadAppHelper.TABLE, new String[] { "totalBytes" }, where, null, null, null, null);
		if (c.moveToFirst())
			total = c.getInt(0);
		c.close();
		return total;
	}

	public boolean exists(String where) {
		return queryAppUrl(where) != null;
	}

	public String queryAppUrl(String where) {
		String appUrl = null;
		// Returns the first matching URL or null when nothing matches; exists depends on that
		// null.
		Cursor c = helper.getReadableDatabase().query(DownloadAppHelper.TABLE, new String[] { "appUrl" }, where, null, null, null, null);
		if (c.moveToFirst())
			appUrl = c.getString(0);
		c.close();
		return appUrl;
	}

	public void insert(DownloadTask task) {
		// appUrl is the primary key, so inserting a URL that is already stored adds no second row.
		helper.getWritableDatabase().insert(DownloadAppHelper.TABLE, null, toValues(task));
	}

	public void updateProgress(DownloadTask task, String where) {
		// Every column is written from the task, not only the byte counts, to each row matching
		// where.
		helper.getWritableDatabase().update(DownloadAppHelper.TABLE, toValues(task), where, null);
	}

	public void updateState(String appUrl, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Here the URL is bound as an argument instead of being pasted into the SQL text.
		helper.getWritableDatabase().update(DownloadAppHelper.TABLE, values, "appUrl=?", new String[] { appUrl });
	}

	public void delete(String where) {
		helper.getWritableDatabase().delete(DownloadAppHelper.TABLE, where, null);
	}

	private ContentValues toValues(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("appUrl", task.getStorePath());
		values.put("title", task.getIconPath());
		values.put("detail", task.getName());
		values.put("teleCode", task.getPackageName());
		values.put("mobile", task.getPackageEnter());
		values.put("totalBytes", task.getTotalBytes());
		values.put("curBytes", task.getCurBytes());
		values.put("state", task.getState());
		return values;
	}
}

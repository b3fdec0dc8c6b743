/*
 * Detail screen for one offer-wall ad passed as the "ad" extra. It first fills name, size, tasks
 * and button from the summary. Then it registers with DiyOfferWallManager and asks it for the full
 * detail. When the detail arrives, the info, description and screenshot rows are filled in. Images
 * from ImagePreloader arrive off the main thread and are passed through the handler to update the
 * icon and the matching screenshot rows. Download callbacks are filtered by ad id and drive the
 * progress bar and button text.
 */
package com.velvatra.android.diyofferwall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnevan.R;
import com.velvatra.android.diyofferwall.listener.ImageLoadListener;
import com.velvatra.android.diyofferwall.model.TaskDesc;
import com.velvatra.android.diyofferwall.util.ImagePreloader;
import com.velvatra.android.diyofferwall.util.PackageUtils;

import e.r.t.os.df.AppDetailDataInterface;
import e.r.t.os.df.AppDetailObject;
import e.r.t.os.df.AppExtraTaskObjectList;
import e.r.t.os.df.AppSummaryObject;
import e.r.t.os.df.DiyAppNotify;
import e.r.t.os.df.DiyOfferWallManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分墙广告详情：图标、介绍、截图和任务，按钮下载或打开应用，下载进度来自DiyOfferWallManager
 */
public class AppDetailActivity extends Activity implements AppDetailDataInterface, DiyAppNotify,
		ImageLoadListener, Handler.Callback, View.OnClickListener, SimpleAdapter.ViewBinder {

	/**
	 * Message code for a downloaded image in handleMessage.
	 */
	private final static int IMAGE_LOADED = 1;

	private DiyOfferWallManager manager;
	private AppSummaryObject ad;
	private AppDetailObject detail;
	private Handler handler;

	private ImageView iconView;
	private TextView infoView;
	private TextView descView;
	private GridView shotGrid;
	private ListView taskList;
	private ProgressBar progressBar;
	private Button actionButton;

	/** 每张截图一行：url 和已下载的 shot */
	private List shotRows = new ArrayList();
	private SimpleAdapter shotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an ad the screen closes before any layout or listener is set up, which leaves
		// manager null.
		ad = (AppSummaryObject) getIntent().getSerializableExtra("ad");
		if (ad == null) {
			finish();
			return;
		}
		setContentView(R.layout.diy_app_detail);
		// Uses this activity as the Callback, so handleMessage runs on the main thread that
		// created it.
		handler = new Handler(this);

		findViewById(R.id.diy_detail_back).setOnClickListener(this);
		iconView = (ImageView) findViewById(R.id.diy_detail_icon);
		infoView = (TextView) findViewById(R.id.diy_detail_info);
		descView = (TextView) findViewById(R.id.diy_detail_desc);
		shotGrid = (GridView) findViewById(R.id.diy_detail_shots);
		taskList = (ListView) findViewById(R.id.diy_detail_tasks);
		progressBar = (ProgressBar) findViewById(R.id.diy_detail_progress);
		actionButton = (Button) findViewById(R.id.diy_detail_button);
		actionButton.setOnClickListener(this);
		((TextView) findViewById(R.id.diy_detail_name)).setText(ad.getAppName());
		infoView.setText(ad.getSize());

		shotAdapter = new SimpleAdapter(this, shotRows, R.layout.diy_shot_item, new String[] { "shot" },
				new int[] { R.id.diy_shot });
		shotAdapter.setViewBinder(this);
		shotGrid.setAdapter(shotAdapter);
		// Tasks and button come from the summary alone, before the detail is loaded.
		showTasks();
		updateButton();

		manager = DiyOfferWallManager.getInstance(this);
		manager.registerListener(this);
		manager.loadAppDetailData(ad, this);
		// The icon url is preloaded now; screenshot urls follow once the detail arrives.
		ImagePreloader.preload(this, this, new String[] { ad.getIconUrl() });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// manager is null when onCreate finished early for a missing ad.
		if (manager != null) {
			manager.removeListener(this);
		}
	}

	@Override
	public void onAppDetailDataLoaded(Context context, AppDetailObject appDetail) {
		if (appDetail == null) {
			descView.setText("详情加载失败");
			return;
		}
		detail = appDetail;
		infoView.setText("大小：" + detail.getSize() + "  版本：" + detail.getVersionName() + "\n分类："
				+ detail.getCategory() + "  作者：" + detail.getAuthor());
		descView.setText(detail.getDescription());
		String[] shotUrls = detail.getScreenshotUrls();
		// Rows are appended with only "url"; until a "shot" is stored, setViewValue shows the
		// default icon.
		for (int i = 0; i < shotUrls.length; i++) {
			Map row = new HashMap();
			row.put("url", shotUrls[i]);
			shotRows.add(row);
		}
		shotAdapter.notifyDataSetChanged();
		// Preloading starts after the rows exist, so handleMessage can match each url to its row.
		ImagePreloader.preload(this, this, shotUrls);
		updateButton();
	}

	/**
	 * 安装任务和每个额外任务各一行；状态 0、1 为未完成
	 */
	private void showTasks() {
		List rows = new ArrayList();
		// The install task is shown as 0 (not done) when adTaskStatus is 1, and as 2 (done)
		// otherwise.
		rows.add(taskRow(new TaskDesc(ad.getAdTaskStatus() == 1 ? 0 : 2, ad.getAdText(), ad.getPoints())));
		AppExtraTaskObjectList extraTasks = ad.getExtraTaskList();
		for (int i = 0; extraTasks != null && i < extraTasks.size(); i++) {
			rows.add(taskRow(new TaskDesc(extraTasks.get(i).getStatus(), extraTasks.get(i).getAdText(),
					extraTasks.get(i).getPoints())));
		}
		taskList.setAdapter(new SimpleAdapter(this, rows, R.layout.diy_task_item, new String[] { "desc", "points",
				"status" }, new int[] { R.id.diy_task_desc, R.id.diy_task_points, R.id.diy_task_status }));
	}

	private Map taskRow(TaskDesc task) {
		Map row = new HashMap();
		row.put("desc", task.getDesc());
		row.put("points", "+" + task.getPoints() + ad.getIntegralName());
		// Example: status 1 shows 未完成 and status 2 shows 已完成.
		row.put("status", task.getStatus() == 0 || task.getStatus() == 1 ? "未完成" : "已完成");
		return row;
	}

	/**
	 * 已安装：打开；否则按下载状态显示 下载 / 下载中 / 安装
	 */
	private void updateButton() {
		// An installed package takes precedence over any download state.
		if (PackageUtils.isPackageInstalled(this, ad.getPackageName())) {
			actionButton.setText("打开");
		} else {
			int state = ad.getDownloadState();
			actionButton.setText(state == 2 ? "下载中" : state == 1 ? "安装" : "下载");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.diy_detail_back) {
			finish();
		} else if (detail != null) {
			// The loaded detail is preferred; before it arrives, the summary is used.
			manager.openOrDownloadApp(detail);
		} else {
			manager.openOrDownloadApp(ad);
		}
	}

	@Override
	public void onDownloadStart(int adId) {
		// Each download callback checks the ad id and ignores events for other ads.
		if (adId == ad.getAdId()) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
			updateButton();
		}
	}

	@Override
	public void onDownloadProgressUpdate(int adId, long totalSize, long downloadedSize, int percent, long speed) {
		if (adId == ad.getAdId()) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(percent);
			actionButton.setText("下载中 " + percent + "%");
		}
	}

	@Override
	public void onDownloadSuccess(int adId) {
		if (adId == ad.getAdId()) {
			progressBar.setVisibility(View.GONE);
			updateButton();
		}
	}

	@Override
	public void onDownloadFailed(int adId) {
		if (adId == ad.getAdId()) {
			progressBar.setVisibility(View.GONE);
			// The retry text stays until the next updateButton call.
			actionButton.setText("重新下载");
		}
	}

	@Override
	public void onInstallSuccess(int adId) {
		if (adId == ad.getAdId()) {
			updateButton();
		}
	}

	/**
	 * 在下载线程回调，转到主线程显示
	 */
	@Override
	public void onImageLoaded(String imgUrl, Bitmap bitmap) {
		// The url and bitmap are packed into one array so both reach the main thread together.
		handler.sendMessage(handler.obtainMessage(IMAGE_LOADED, new Object[] { imgUrl, bitmap }));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == IMAGE_LOADED) {
			String imgUrl = (String) ((Object[]) msg.obj)[0];
			Bitmap bitmap = (Bitmap) ((Object[]) msg.obj)[1];
			// One url may be both the icon and a screenshot; both are updated.
			if (imgUrl.equals(ad.getIconUrl())) {
				iconView.setImageBitmap(bitmap);
			}
			for (int i = 0; i < shotRows.size(); i++) {
				Map row = (Map) shotRows.get(i);
				if (imgUrl.equals(row.get("url"))) {
					row.put("shot", bitmap);
				}
			}
			shotAdapter.notifyDataSetChanged();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * 截图格子显示已下载的图片，未下载时显示默认图标
	 */
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (data instanceof Bitmap) {
			((ImageView) view).setImageBitmap((Bitmap) data);
		} else {
			((ImageView) view).setImageResource(R.drawable.default_icon);
		}
		// Returning true tells SimpleAdapter the binding is done, so it skips its own image
		// handling.
		return true;
	}
}

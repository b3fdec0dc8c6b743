/*
 * Handles three intent actions on its worker thread. Deploy runs a DeployTask. Preload fetches ad
 * data, queues a PreloadTask and calls ExpActions.schedule. Download runs a DownloadTask for an
 * AdData extra. Unknown actions, null intents and thrown errors are ignored.
 */
package e.r.t;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import e.r.t.core.ad.service.exp.DeployTask;
import e.r.t.core.ad.service.exp.DownloadTask;
import e.r.t.core.ad.service.exp.ExpActions;
import e.r.t.core.ad.service.exp.model.AdData;
import e.r.t.core.ad.service.exp.request.PreloadRequest;
import e.r.t.core.base.util.TaskExecutor;

import java.util.List;

public class ExpService extends IntentService {

	public ExpService() {
		super("e298a29c3e4ed1313f3a82588d004ffd");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			if (intent != null) {
				Application context = this.getApplication();
				if (ExpActions.ACTION_DEPLOY.equals(intent.getAction())) {
					/**
					 * 部署任务
					 */
					DeployTask deployTask = new DeployTask(
							context);
					deployTask.execute();
				} else if (ExpActions.ACTION_PRELOAD.equals(intent.getAction())) {
					/**
					 * 预加载任务
					 */
					PreloadRequest request = PreloadRequest.create(context);
					List adDataList = request.getAdDataList();
					// The preload task is queued only for a non-empty list. The request is closed
					// and schedule is called either way, so the next run is arranged even when no
					// ads come back.
					if (adDataList != null && adDataList.size() > 0) {
						/**
						 * 提交预加载
						 */
						TaskExecutor.getInstance().execute(
								new PreloadTask(this, context,
										adDataList));
					}
					request.close();
					/**
					 * 部署预加载任务
					 */
					ExpActions.schedule(context);
				} else if (ExpActions.ACTION_DOWNLOAD.equals(intent.getAction())) {
					/**
					 * 对传递而来的下载任务，进行下载
					 */
					Object extra = intent.getSerializableExtra("AdData");
					// A missing extra, or one of the wrong type, skips the download without
					// notice.
					if (extra instanceof AdData) {
						AdData ad = (AdData) extra;
						DownloadTask downloadTask = new DownloadTask(context, ad);
						downloadTask.execute();
					}
				}
			}
		} catch (Throwable e) {

		}
	}

}

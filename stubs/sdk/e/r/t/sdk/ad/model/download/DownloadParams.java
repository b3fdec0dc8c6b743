/*
 * Holds one download's settings; only the task info and the auto-install flag can be read back.
 */
package e.r.t.sdk.ad.model.download;

import e.r.t.sdk.ad.task.info.TaskBasicInfo;

/**
 * Stand-in for the ad SDK internals: what to download and what to do with the file.
 */
public class DownloadParams {

	private TaskBasicInfo taskInfo;
	private String title;
	private String description;
	private boolean showNotification;
	private boolean autoInstall;
	private GatewayParams gatewayParams;
	private long expireTime;

	public TaskBasicInfo getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskBasicInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	public boolean isAutoInstall() {
		return autoInstall;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public void setGatewayParams(GatewayParams gatewayParams) {
		this.gatewayParams = gatewayParams;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}

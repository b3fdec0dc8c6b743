package com.velvatra.android.diyofferwall.model;

public class TaskDesc {
	
	//描述
	private String desc;
	//状态
	private int status;
	//积分
	private int points;
	
	/**
	 * Constructor
	 * @param status 状态
	 * @param desc 描述
	 * @param points 积分
	 */
	public TaskDesc(int status, String desc, int points){
		this.desc = desc;
		this.status = status;
		this.points = points;
	}
	
	/**
	 * 描述
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * 状态
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 积分
	 */
	public int getPoints() {
		return points;
	}
	
	@Override
	public String toString() {
		return "TaskDescObject [desc=" + desc + ", status=" + status
				+ ", points=" + points + "]";
	}
}

package com.ralvelix.koo.bean;

/**
 * 预约时间: one appointment time slot shown in the YuYue_time grid.
 */
public class GridViewModle {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

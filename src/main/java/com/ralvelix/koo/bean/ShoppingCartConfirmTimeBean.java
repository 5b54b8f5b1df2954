/*
 * Pairs a service date with its weekday text; both are plain strings set independently, so nothing
 * checks that they agree.
 */
package com.ralvelix.koo.bean;

/**
 * 确认订单页可选的服务时间: 日期和星期.
 */
public class ShoppingCartConfirmTimeBean {

	private String date;
	private String week;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}

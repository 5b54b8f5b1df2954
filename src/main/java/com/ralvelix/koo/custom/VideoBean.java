/*
 * Holds the playback data of one maintenance video, its stream address and length, together with
 * its order: the order ids, user, start and end times, worker name, maintenance record and car
 * type.
 */
package com.ralvelix.koo.custom;

/**
 * 视频播放信息：播放地址和时长(result1)，保养订单信息(result2)
 */
public class VideoBean {

	/**
	 * The length is kept as text, and this class fixes no unit for it.
	 */
	private String longTime;
	/**
	 * The stream address is kept as a plain string; nothing here checks its form.
	 */
	private String rtmpurl;
	private String order_id;
	private String order_sn;
	private String user_id;
	private String start_time;
	private String end_time;
	private String cardoctor_name;
	private String baoyang_record;
	private String car_type;

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}

	public String getRtmpurl() {
		return rtmpurl;
	}

	public void setRtmpurl(String rtmpurl) {
		this.rtmpurl = rtmpurl;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCardoctor_name() {
		return cardoctor_name;
	}

	public void setCardoctor_name(String cardoctor_name) {
		this.cardoctor_name = cardoctor_name;
	}

	public String getBaoyang_record() {
		return baoyang_record;
	}

	public void setBaoyang_record(String baoyang_record) {
		this.baoyang_record = baoyang_record;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
}

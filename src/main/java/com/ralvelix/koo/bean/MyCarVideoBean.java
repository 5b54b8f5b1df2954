/*
 * Holds one record that combines playback fields (playtime, stream_url) with order, vehicle and
 * timing details, all as Strings. There is only the implicit no-argument constructor, so every
 * field stays null until its setter runs. Getters return exactly what was set, without parsing.
 */
package com.ralvelix.koo.bean;

public class MyCarVideoBean {
	/**
	 * The sample value "0" shows playtime arrives as text; convert it before doing any arithmetic.
	 */
	private String playtime;//": "0",
    private String stream_url;//": ""

	private String car_no;
	/**
	 * Holds several comma-separated names in one String, as the sample shows. The class never
	 * splits it, so callers needing single entries must split it themselves.
	 */
	private String fix_names;//": "发动机机械故障检测检测,电喷系统故障检测,正时系统故障检测,点火系统故障检测,燃油系统故障检测,启动系...",
	private String start_time;//": "1415003104",
	private String order_id;//": "691885",
	private String order_sn;//": "KD201411031518240002",
	private String pinpai_id;//": "1",
	private String pinpai_name;//":"大众",
	private String chekuan_id;//": "9701",
	private String chekuan_name;//": "15秦",
	private String pailiang_id;//": "12537",
	private String pailiang_name;//": "1.1L",
	/**
	 * vstatus and vstatus_no share the same sample shape but are independent fields: setting one
	 * never updates the other.
	 */
	private String vstatus;//": "1-40",
	/**
	 * The samples for riqi and shijian are written unquoted, yet both fields are Strings, so their
	 * text is stored exactly as given with no format check.
	 */
	private String riqi;//":2014-4-5,
	private String shijian;//":8:07,
	private String vstatus_no;//":1-40
	
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getStream_url() {
		return stream_url;
	}
	public void setStream_url(String stream_url) {
		this.stream_url = stream_url;
	}
	public String getCar_no() {
		return car_no;
	}
	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
	public String getFix_names() {
		return fix_names;
	}
	public void setFix_names(String fix_names) {
		this.fix_names = fix_names;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getPinpai_id() {
		return pinpai_id;
	}
	public void setPinpai_id(String pinpai_id) {
		this.pinpai_id = pinpai_id;
	}
	public String getPinpai_name() {
		return pinpai_name;
	}
	public void setPinpai_name(String pinpai_name) {
		this.pinpai_name = pinpai_name;
	}
	public String getChekuan_id() {
		return chekuan_id;
	}
	public void setChekuan_id(String chekuan_id) {
		this.chekuan_id = chekuan_id;
	}
	public String getChekuan_name() {
		return chekuan_name;
	}
	public void setChekuan_name(String chekuan_name) {
		this.chekuan_name = chekuan_name;
	}
	public String getPailiang_id() {
		return pailiang_id;
	}
	public void setPailiang_id(String pailiang_id) {
		this.pailiang_id = pailiang_id;
	}
	public String getPailiang_name() {
		return pailiang_name;
	}
	public void setPailiang_name(String pailiang_name) {
		this.pailiang_name = pailiang_name;
	}
	public String getVstatus() {
		return vstatus;
	}
	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getVstatus_no() {
		return vstatus_no;
	}
	public void setVstatus_no(String vstatus_no) {
		this.vstatus_no = vstatus_no;
	}
	/**
	 * Lists only the order and vehicle fields plus riqi and shijian; playtime, stream_url, car_no,
	 * fix_names and start_time are left out of the output.
	 */
	@Override
	public String toString() {
		return "MyCarVideoBean [order_id=" + order_id + ", order_sn="
				+ order_sn + ", pinpai_id=" + pinpai_id + ", pinpai_name="
				+ pinpai_name + ", chekuan_id=" + chekuan_id
				+ ", chekuan_name=" + chekuan_name + ", pailiang_id="
				+ pailiang_id + ", pailiang_name=" + pailiang_name
				+ ", vstatus=" + vstatus + ", vstatus_no=" + vstatus_no
				+ ", riqi=" + riqi + ", shijian=" + shijian + "]";
	}
	
}

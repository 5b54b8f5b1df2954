/*
 * Mutable bean of string fields with getters and setters. Nothing is validated or converted, and
 * the array field is stored and returned as the same reference the caller passed.
 */
package com.ralvelix.koo.adapter;

public class BaoYangModle {
	private String car_no;
	private String car_km;
	private String dtime;
	private String car_type;
	private String ImageUrl;
	/**
	 * Stored and returned by reference, so a caller that changes the array also changes what this
	 * object returns.
	 */
	private String[] xiangmu;
	private String xiangmm;

	public String getXiangmm() {
		return xiangmm;
	}

	public void setXiangmm(String xiangmm) {
		this.xiangmm = xiangmm;
	}

	public String[] getXiangmu() {
		return xiangmu;
	}

	public void setXiangmu(String[] xiangmu) {
		this.xiangmu = xiangmu;
	}

	public String getCar_km() {
		return car_km;
	}

	public void setCar_km(String car_km) {
		this.car_km = car_km;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	/**
	 * The field name differs from the parameter in case only, so no this qualifier is needed.
	 */
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
}

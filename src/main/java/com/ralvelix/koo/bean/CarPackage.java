/*
 * Carries the display data of one coupon as plain strings: end date, background and icon pictures,
 * category, name, face value, text colour and coupon type.
 */
package com.ralvelix.koo.bean;

/**
 * 券包里的一张券（我的券包列表的一行）
 */
public class CarPackage {
	private String date;	//结束时间
	private String imgs;	//入场券背景
	private String icon;	//入场券小图标
	private String feilei;	//专享类别名称
	private String lott_name;	//名称
	/**
	 * Face value is kept as text, so any caller that compares or adds values must parse it first.
	 */
	private String price;	//面值
	private String color;	//字体颜色
	private String lott_type;	//优惠券类型

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFeilei() {
		return feilei;
	}

	public void setFeilei(String feilei) {
		this.feilei = feilei;
	}

	public String getLott_name() {
		return lott_name;
	}

	public void setLott_name(String lott_name) {
		this.lott_name = lott_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLott_type() {
		return lott_type;
	}

	public void setLott_type(String lott_type) {
		this.lott_type = lott_type;
	}
}

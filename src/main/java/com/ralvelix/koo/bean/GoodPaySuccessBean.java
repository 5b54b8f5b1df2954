/*
 * Holds six string values that are read and written together: price, pay state, title, shop name,
 * time and serial. They are filled either by the six-argument constructor or by setters after the
 * empty constructor, and no field is validated.
 */
package com.ralvelix.koo.bean;

public class GoodPaySuccessBean {

	/**
	 * price stays text exactly as given, so arithmetic needs parsing by the caller. A null or
	 * non-numeric value is accepted here without complaint.
	 */
	private String price;
	private String payState;
	private String goodsTitle;
	private String shopName;
	private String goodsTime;
	private String goodsSn;

	public GoodPaySuccessBean() {
	}

	/**
	 * Parameter order matches the field order. Every argument is a String, so a swap compiles
	 * silently.
	 */
	public GoodPaySuccessBean(String price, String payState,
			String goodsTitle, String shopName, String goodsTime,
			String goodsSn) {
		super();
		this.price = price;
		this.payState = payState;
		this.goodsTitle = goodsTitle;
		this.shopName = shopName;
		this.goodsTime = goodsTime;
		this.goodsSn = goodsSn;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getGoodsTime() {
		return goodsTime;
	}

	public void setGoodsTime(String goodsTime) {
		this.goodsTime = goodsTime;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	/**
	 * Includes all six fields, printing null for unset ones.
	 */
	@Override
	public String toString() {
		return "GoodPaySuccessBean [price=" + price + ", payState=" + payState
				+ ", goodsTitle=" + goodsTitle + ", shopName=" + shopName
				+ ", goodsTime=" + goodsTime + ", goodsSn=" + goodsSn + "]";
	}

}

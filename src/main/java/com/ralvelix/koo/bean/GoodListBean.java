/*
 * Carries one product as strings: id, name, thumbnail, the extra name fields goods_name_1 to
 * goods_name_4, click count, market and shop prices, goods_number, brand and goods_num. Prices and
 * counts stay text. Any caller that compares or sums them must parse them and handle empty or
 * non-numeric values itself.
 */
package com.ralvelix.koo.bean;

/**
 * 一件商品: 商品列表, 详情和确认订单页面共用.
 */
public class GoodListBean {

	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	private String goods_name_1;
	private String goods_name_2;
	private String goods_name_3;
	private String goods_name_4;
	private String click_count;
	/**
	 * market_price and shop_price are independent strings; nothing here checks one against the
	 * other.
	 */
	private String market_price;
	/**
	 * goods_number and goods_num are two separate fields with no link between them here; set and
	 * read the one that is meant.
	 */
	private String goods_number;
	private String shop_price;
	/**
	 * brand_id and brand_name form the same pair that GoodNameBean compares in its equals.
	 */
	private String brand_id;
	private String brand_name;
	private String goods_num;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_name_1() {
		return goods_name_1;
	}

	public void setGoods_name_1(String goods_name_1) {
		this.goods_name_1 = goods_name_1;
	}

	public String getGoods_name_2() {
		return goods_name_2;
	}

	public void setGoods_name_2(String goods_name_2) {
		this.goods_name_2 = goods_name_2;
	}

	public String getGoods_name_3() {
		return goods_name_3;
	}

	public void setGoods_name_3(String goods_name_3) {
		this.goods_name_3 = goods_name_3;
	}

	public String getGoods_name_4() {
		return goods_name_4;
	}

	public void setGoods_name_4(String goods_name_4) {
		this.goods_name_4 = goods_name_4;
	}

	public String getClick_count() {
		return click_count;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
}

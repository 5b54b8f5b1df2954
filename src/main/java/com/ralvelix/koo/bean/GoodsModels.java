/*
 * Holds nine string fields, each with a getter and setter, plus a three-argument constructor that
 * fills only goods_name, goods_name2 and money; the other six stay null until set. goodsname and
 * goods_name are separate fields with separate accessors.
 */
package com.ralvelix.koo.bean;

/**
 * With no toString of its own, printing an instance shows only the class name and hash code.
 */
public class GoodsModels {
	private String goodsname;
	private String brand_name;
	private String money_1;
	private String carimg;
	private String goods_number;
	private String repairplant_id;
	private String goods_name;
	private String goods_name2;
	private String money;

	// 商品
	public GoodsModels() {
	}

	/**
	 * Some accessor names put an underscore after get or set, while others such as
	 * getrepairplant_id and getmoney join the field name directly. Code that maps properties from
	 * getX and setX names will therefore see names that differ from the fields.
	 */
	public String get_goodsname() {
		return goodsname;
	}

	public void set_goodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String get_brand_name() {
		return brand_name;
	}

	public void set_brand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String get_money_1() {
		return money_1;
	}

	public void set_money_1(String money_1) {
		this.money_1 = money_1;
	}

	public String get_goods_number() {
		return goods_number;
	}

	public void set_goods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getrepairplant_id() {
		return repairplant_id;
	}

	public void setrepairplant_id(String repairplant_id) {
		this.repairplant_id = repairplant_id;
	}

	public String getgoods_name() {
		return goods_name;
	}

	public void setgoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String get_carimg() {
		return carimg;
	}

	public void set_carimg(String carimg) {
		this.carimg = carimg;
	}

	public void setgoods_name2(String goods_name2) {
		this.goods_name2 = goods_name2;
	}

	public String getgoods_name2() {
		return goods_name2;
	}

	public String getmoney() {
		return money;
	}

	public void setmoney(String money) {
		this.money = money;
	}

	public GoodsModels(String goods_name, String goods_name2, String money) {
		super();
		this.goods_name = goods_name;
		this.goods_name2 = goods_name2;
		this.money = money;
	}

}

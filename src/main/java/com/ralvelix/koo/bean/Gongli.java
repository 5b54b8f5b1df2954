/*
 * Holds four string values, each with a plain getter and setter. There is no constructor beyond
 * the default, so every field reads null until its setter is called.
 */
package com.ralvelix.koo.bean;

public class Gongli {

	private String GoLiShu;
	private String Xiangm;
	private String price;
	private String GoLiShu_kuo;
	
	

	public String getGoLiShu_kuo() {
		return GoLiShu_kuo;
	}
	public void setGoLiShu_kuo(String goLiShu_kuo) {
		GoLiShu_kuo = goLiShu_kuo;
	}
	public String getGoLiShu() {
		return GoLiShu;
	}
	public void setGoLiShu(String goLiShu) {
		GoLiShu = goLiShu;
	}
	public String getXiangm() {
		return Xiangm;
	}
	public void setXiangm(String xiangm) {
		Xiangm = xiangm;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}


	
}

/*
 * Holds one profile record: nine string fields and one string array, car_brand, each with a getter
 * and setter. The eight-argument constructor fills everything except shenghuo_img and zizhi_img,
 * which stay null until their setters run, and toString also leaves those two out.
 */
package com.ralvelix.koo.bean;

import java.util.Arrays;

public class MasterBean {

	private String shenghuo_img;
	private String zizhi_img;
	private String cardoctor_id;
	private String cardoctor_name;
	private String work_years;
	private String work_experience;
	private String header_img;
	/**
	 * Stored by reference: the constructor and setCar_brand both keep the caller's array, and
	 * getCar_brand returns it uncopied. Element changes made anywhere therefore show up
	 * everywhere.
	 */
	private String[] car_brand;
	private String is_ok;
	private String appraise;
	public MasterBean() {
		
	}

	/**
	 * Parameters follow field order from cardoctor_id to appraise. All but car_brand are String,
	 * so swapping two string arguments compiles without complaint.
	 */
	public MasterBean(String cardoctor_id, String cardoctor_name,
			String work_years, String work_experience, String header_img,
			String[] car_brand, String is_ok,
			String appraise) {
		super();
		this.cardoctor_id = cardoctor_id;
		this.cardoctor_name = cardoctor_name;
		this.work_years = work_years;
		this.work_experience = work_experience;
		this.header_img = header_img;
		this.car_brand = car_brand;
		this.is_ok = is_ok;
		this.appraise = appraise;
	}
	


	public String getZizhi_img() {
		return zizhi_img;
	}

	public void setZizhi_img(String zizhi_img) {
		this.zizhi_img = zizhi_img;
	}

	public String getShenghuo_img() {
		return shenghuo_img;
	}

	public void setShenghuo_img(String shenghuo_img) {
		this.shenghuo_img = shenghuo_img;
	}

	public String getCardoctor_id() {
		return cardoctor_id;
	}

	public void setCardoctor_id(String cardoctor_id) {
		this.cardoctor_id = cardoctor_id;
	}

	public String getCardoctor_name() {
		return cardoctor_name;
	}

	public void setCardoctor_name(String cardoctor_name) {
		this.cardoctor_name = cardoctor_name;
	}

	public String getWork_years() {
		return work_years;
	}

	public void setWork_years(String work_years) {
		this.work_years = work_years;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}

	public String getHeader_img() {
		return header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String[] getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String[] car_brand) {
		this.car_brand = car_brand;
	}

	public String getIs_ok() {
		return is_ok;
	}

	public void setIs_ok(String is_ok) {
		this.is_ok = is_ok;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	/**
	 * Arrays.toString prints the brand entries rather than the array's identity hash. For example,
	 * a two-element array prints as [a, b], and a null car_brand prints as null.
	 */
	@Override
	public String toString() {
		return "MasterBean [cardoctor_id=" + cardoctor_id + ", cardoctor_name="
				+ cardoctor_name + ", work_years=" + work_years
				+ ", work_experience=" + work_experience + ", header_img="
				+ header_img + ", car_brand=" + Arrays.toString(car_brand)
				+ ", is_ok=" + is_ok + ", appraise=" + appraise + "]";
	}
	
	
	
}

/*
 * Holds one person's profile and rating figures as eighteen plain Strings. They are filled either
 * all at once through the full constructor or one by one through the setters after the no-argument
 * constructor. Nothing is parsed or checked, so years, counts, scores and times stay text that
 * callers convert themselves, and any field may be null until set. toString prints every field in
 * declaration order, so it can log a whole record.
 */
package com.ralvelix.koo.bean;

/**
 * 师傅详情结构体
 * 
 */
public class MasterDetail {
	
	private String cardoctor_id;//": "118",   车医id
	private String cardoctor_name;//": "车医测试",  车医姓名
	private String work_years;//": "55",  工作年限
	private String work_experience;//": "工作经历",  工作经历
	private String header_img;//   用户头像图片
	private String count_ok;//": "55",    服务数量
	private String appraise;//": "5",   好评数量
	
	/**
	 * In the sample values beside these fields, appraise1 to appraise5 (70 + 35 + 25 + 25 + 1) add
	 * up to sum (156). The class does not compute or enforce that total, so each value is stored
	 * exactly as supplied and a mismatch goes unnoticed.
	 */
	private String sum;//": "156",
	private String appraise1;//": "70",
	private String appraise2;//": "35",
	private String appraise3;//": "25",
	private String appraise4;//": "25",
	private String appraise5;//": "1",
	private String user_id;//": "33803",
	private String mobile_phone;
	/**
	 * Kept as a String even though the sample value is a decimal such as 4.885, so any comparison
	 * or averaging needs Double.parseDouble, which throws NumberFormatException on non-numeric
	 * text and NullPointerException on null.
	 */
	private String synthesize_score;//": 4.885
	private String comment;//": "因为历史原因没有审核真实姓名",
	/**
	 * Stored as the raw text received, not converted to any date or number type.
	 */
	private String creatime;//": "1427779482"

	/**
	 * Leaves all eighteen fields null; pair it with the setters when values arrive one at a time.
	 */
	public MasterDetail() {
		super();
	}
	
	

	/**
	 * Arguments are positional and all Strings in field declaration order, so swapping two of
	 * them, say appraise1 and appraise2, still compiles and stores each value in the wrong field.
	 */
	public MasterDetail(String cardoctor_id, String cardoctor_name,
			String work_years, String work_experience, String header_img,
			String count_ok, String appraise, String sum, String appraise1,
			String appraise2, String appraise3, String appraise4,
			String appraise5, String user_id, String mobile_phone,
			String synthesize_score, String comment, String creatime) {
		super();
		this.cardoctor_id = cardoctor_id;
		this.cardoctor_name = cardoctor_name;
		this.work_years = work_years;
		this.work_experience = work_experience;
		this.header_img = header_img;
		this.count_ok = count_ok;
		this.appraise = appraise;
		this.sum = sum;
		this.appraise1 = appraise1;
		this.appraise2 = appraise2;
		this.appraise3 = appraise3;
		this.appraise4 = appraise4;
		this.appraise5 = appraise5;
		this.user_id = user_id;
		this.mobile_phone = mobile_phone;
		this.synthesize_score = synthesize_score;
		this.comment = comment;
		this.creatime = creatime;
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

	public String getCount_ok() {
		return count_ok;
	}

	public void setCount_ok(String count_ok) {
		this.count_ok = count_ok;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getAppraise1() {
		return appraise1;
	}

	public void setAppraise1(String appraise1) {
		this.appraise1 = appraise1;
	}

	public String getAppraise2() {
		return appraise2;
	}

	public void setAppraise2(String appraise2) {
		this.appraise2 = appraise2;
	}

	public String getAppraise3() {
		return appraise3;
	}

	public void setAppraise3(String appraise3) {
		this.appraise3 = appraise3;
	}

	public String getAppraise4() {
		return appraise4;
	}

	public void setAppraise4(String appraise4) {
		this.appraise4 = appraise4;
	}

	public String getAppraise5() {
		return appraise5;
	}

	public void setAppraise5(String appraise5) {
		this.appraise5 = appraise5;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getSynthesize_score() {
		return synthesize_score;
	}

	public void setSynthesize_score(String synthesize_score) {
		this.synthesize_score = synthesize_score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatime() {
		return creatime;
	}

	public void setCreatime(String creatime) {
		this.creatime = creatime;
	}

	/**
	 * Concatenation turns null fields into the text null rather than throwing, so a partly filled
	 * record prints without error.
	 */
	@Override
	public String toString() {
		return "MasterDetail [cardoctor_id=" + cardoctor_id
				+ ", cardoctor_name=" + cardoctor_name + ", work_years="
				+ work_years + ", work_experience=" + work_experience
				+ ", header_img=" + header_img + ", count_ok=" + count_ok
				+ ", appraise=" + appraise + ", sum=" + sum + ", appraise1="
				+ appraise1 + ", appraise2=" + appraise2 + ", appraise3="
				+ appraise3 + ", appraise4=" + appraise4 + ", appraise5="
				+ appraise5 + ", user_id=" + user_id + ", mobile_phone="
				+ mobile_phone + ", synthesize_score=" + synthesize_score
				+ ", comment=" + comment + ", creatime=" + creatime + "]";
	}

	
}

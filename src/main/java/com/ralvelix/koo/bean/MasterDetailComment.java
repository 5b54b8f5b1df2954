/*
 * Holds one owner review of a worker as four strings set once in the constructor; with no setters,
 * a review cannot change after creation.
 */
package com.ralvelix.koo.bean;

/**
 * 师傅详情中的一条车主评价；creatime 为空表示该师傅还没有评价
 */
public class MasterDetailComment {

	private String mobile_phone;
	private String synthesize_score;
	private String comment;
	private String creatime;

	public MasterDetailComment(String mobile_phone, String synthesize_score,
			String comment, String creatime) {
		this.mobile_phone = mobile_phone;
		this.synthesize_score = synthesize_score;
		this.comment = comment;
		this.creatime = creatime;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getSynthesize_score() {
		return synthesize_score;
	}

	public String getComment() {
		return comment;
	}

	public String getCreatime() {
		return creatime;
	}
}

/*
 * Holds one comment record as nine string fields. They are filled either all at once through the
 * nine-argument constructor or one by one through setters after the empty constructor. Nothing is
 * parsed or checked: the score and creation time stay strings exactly as given, and any field may
 * be null.
 */
package com.ralvelix.koo.bean;

public class GoodCommentsBean {

	private String comment_id;
	private String user_id;
	private String form_id;
	private String form;
	/**
	 * Kept as text, so any comparison or averaging needs the caller to parse it first.
	 */
	private String synthesize_score;
	private String comments;
	private String creatime;
	private String user_name;
	private String header_img;
	public GoodCommentsBean(){
		
	}
	
	/**
	 * Arguments are positional and all of type String, so swapping two of them compiles silently.
	 * The order is comment_id, user_id, form_id, form, synthesize_score, comments, creatime,
	 * user_name, header_img.
	 */
	public GoodCommentsBean(String comment_id, String user_id, String form_id,
			String form, String synthesize_score, String comments,
			String creatime, String user_name, String header_img) {
		super();
		this.comment_id = comment_id;
		this.user_id = user_id;
		this.form_id = form_id;
		this.form = form;
		this.synthesize_score = synthesize_score;
		this.comments = comments;
		this.creatime = creatime;
		this.user_name = user_name;
		this.header_img = header_img;
	}
	
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getHeader_img() {
		return header_img;
	}
	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getForm_id() {
		return form_id;
	}
	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}
	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	public String getSynthesize_score() {
		return synthesize_score;
	}
	public void setSynthesize_score(String synthesize_score) {
		this.synthesize_score = synthesize_score;
	}
	public String getCreatime() {
		return creatime;
	}
	public void setCreatime(String creatime) {
		this.creatime = creatime;
	}
	/**
	 * Lists all nine fields in declaration order, printing null for any that are unset.
	 */
	@Override
	public String toString() {
		return "GoodCommentsBean [comment_id=" + comment_id + ", user_id="
				+ user_id + ", form_id=" + form_id + ", form=" + form
				+ ", synthesize_score=" + synthesize_score + ", comments="
				+ comments + ", creatime=" + creatime + ", user_name="
				+ user_name + ", header_img=" + header_img + "]";
	}
	
}

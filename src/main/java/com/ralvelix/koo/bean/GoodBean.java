/*
 * Carries five string fields as a plain data holder. Callers either use the empty constructor and
 * setters, or use the four-argument constructor and then call setOrder_type for the fifth field.
 */
package com.ralvelix.koo.bean;

public class GoodBean {

	private String sname;
	private String cat_id;
	private String icon;
	private String mgoto;
	private String order_type;

	public GoodBean() {
	}

	/**
	 * Leaves order_type null, so it has to be set separately.
	 */
	public GoodBean(String sname, String cat_id, String icon, String mgoto) {
		super();
		this.sname = sname;
		this.cat_id = cat_id;
		this.icon = icon;
		this.mgoto = mgoto;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getMgoto() {
		return mgoto;
	}

	public void setMgoto(String mgoto) {
		this.mgoto = mgoto;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * order_type is not part of this text, so two beans that differ only there print the same.
	 */
	@Override
	public String toString() {
		return "GoodBean [sname=" + sname + ", cat_id=" + cat_id + ", icon="
				+ icon + ", mgoto=" + mgoto + "]";
	}

}

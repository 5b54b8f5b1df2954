/*
 * Pairs a title String with an int named percentum, set through the constructor or setters and
 * printed by toString.
 */
package com.ralvelix.koo.bean;

public class Master_Detail_One_Bean{
	
	private String title;
	/**
	 * No range check: any int, including negatives or values over 100, is stored as given.
	 */
	private int percentum;
	
	public Master_Detail_One_Bean() {
		super();
	}

	public Master_Detail_One_Bean(String title, int percentum) {
		super();
		this.title = title;
		this.percentum = percentum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPercentum() {
		return percentum;
	}

	public void setPercentum(int percentum) {
		this.percentum = percentum;
	}

	@Override
	public String toString() {
		return "Master_Detail_One_Bean [title=" + title + ", percentum="
				+ percentum + "]";
	}
	
}

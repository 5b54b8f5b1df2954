/*
 * Holds the last step of choosing a car, the full model name shown to the user and the id of that
 * final model.
 */
package com.ralvelix.koo.bean;

/**
 * 选车四级：年款（完整车型名称）与最终车型 cat_id
 */
public class CarFourBean {
	private String cat_id; // 最终车型ID
	private String cat_name_full; // 完整车型名称

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name_full() {
		return cat_name_full;
	}

	public void setCat_name_full(String cat_name_full) {
		this.cat_name_full = cat_name_full;
	}
}

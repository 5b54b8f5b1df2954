/*
 * Holds one side-menu row: the left icon and right arrow as int ids plus the text, fixed at
 * construction because there are no setters.
 */
package com.ralvelix.koo.bean;

/**
 * 侧边菜单的一项：左侧图标、文字、右侧箭头图标
 */
public class CustomMenuBean {

	private int iv_icon;
	private String tv_content;
	private int iv_more;

	public CustomMenuBean(int iv_icon, String tv_content, int iv_more) {
		this.iv_icon = iv_icon;
		this.tv_content = tv_content;
		this.iv_more = iv_more;
	}

	public int getIv_icon() {
		return iv_icon;
	}

	public String getTv_content() {
		return tv_content;
	}

	public int getIv_more() {
		return iv_more;
	}
}

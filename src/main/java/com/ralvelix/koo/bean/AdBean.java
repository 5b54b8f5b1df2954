/*
 * Two string properties with plain getters and setters. The fixed serialVersionUID lets an
 * instance written into an Intent extra be read back by the same class.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;

/**
 * 广告：标题和点击后打开的链接，随Intent传给广告界面
 */
public class AdBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ad_title;	//广告标题
	private String link_url;	//广告链接

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
}

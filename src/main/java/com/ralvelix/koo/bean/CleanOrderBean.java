/*
 * Holds one car wash order as a flat set of strings: number, date, state, price, the store's
 * address and phone, and picture links. Being Serializable, a whole order can be put into an
 * Intent or Bundle as one extra.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;

/**
 * One car wash order of the order centre's wash list: number, date, state, price, the store it
 * was placed with and the goods' pictures.
 */
public class CleanOrderBean implements Serializable {

	/**
	 * Fixed stream version id; changing it makes instances serialized under the old id fail to
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	private String cleanOrderNum;
	private String cleanOrderDate;
	/**
	 * The state stays the raw string; this class maps it to no label or code.
	 */
	private String cleanOrderState;
	/**
	 * cleanOrderImgUrl and cleanOrderThumbnailImage are two separate picture links, each set and
	 * read on its own.
	 */
	private String cleanOrderImgUrl;
	/**
	 * cleanOrderAddressInfo and cleanOrderAddress are separate fields; nothing here joins or
	 * derives one from the other.
	 */
	private String cleanOrderAddressInfo;
	private String cleanOrderAddress;
	private String cleanOrderPrice;
	private String cleanOrderTelphone;
	private String cleanOrderThumbnailImage;

	public String getCleanOrderNum() {
		return cleanOrderNum;
	}

	public void setCleanOrderNum(String cleanOrderNum) {
		this.cleanOrderNum = cleanOrderNum;
	}

	public String getCleanOrderDate() {
		return cleanOrderDate;
	}

	public void setCleanOrderDate(String cleanOrderDate) {
		this.cleanOrderDate = cleanOrderDate;
	}

	public String getCleanOrderState() {
		return cleanOrderState;
	}

	public void setCleanOrderState(String cleanOrderState) {
		this.cleanOrderState = cleanOrderState;
	}

	public String getCleanOrderImgUrl() {
		return cleanOrderImgUrl;
	}

	public void setCleanOrderImgUrl(String cleanOrderImgUrl) {
		this.cleanOrderImgUrl = cleanOrderImgUrl;
	}

	public String getCleanOrderAddressInfo() {
		return cleanOrderAddressInfo;
	}

	public void setCleanOrderAddressInfo(String cleanOrderAddressInfo) {
		this.cleanOrderAddressInfo = cleanOrderAddressInfo;
	}

	public String getCleanOrderAddress() {
		return cleanOrderAddress;
	}

	public void setCleanOrderAddress(String cleanOrderAddress) {
		this.cleanOrderAddress = cleanOrderAddress;
	}

	public String getCleanOrderPrice() {
		return cleanOrderPrice;
	}

	public void setCleanOrderPrice(String cleanOrderPrice) {
		this.cleanOrderPrice = cleanOrderPrice;
	}

	public String getCleanOrderTelphone() {
		return cleanOrderTelphone;
	}

	public void setCleanOrderTelphone(String cleanOrderTelphone) {
		this.cleanOrderTelphone = cleanOrderTelphone;
	}

	public String getCleanOrderThumbnailImage() {
		return cleanOrderThumbnailImage;
	}

	public void setCleanOrderThumbnailImage(String cleanOrderThumbnailImage) {
		this.cleanOrderThumbnailImage = cleanOrderThumbnailImage;
	}
}

/*
 * Plain Serializable holder of one maintenance or car-wash order. It is filled through setters
 * where the booking is made and read through getters by the payment and finish screens. All
 * eighteen fields are Strings, including the amount, hours and isJMD, so their format is whatever
 * the filler sets. The WeChat pay tool reads only getSn.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;

/**
 * A maintenance or car-wash order as a booking page hands it over for payment (payOrder): the
 * fields the finish screens and the pay tools read.
 */
public class BaoYangBean implements Serializable {

	/**
	 * Fixed version ID, so a bean passed as an Intent extra deserializes with this class while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * sendPay puts this value into both prepayId and extData of the pay request, and signs with it
	 * as the prepay ID. It therefore has to be the ID WeChat Pay issued for the order.
	 */
	private String sn;
	/**
	 * Kept as text exactly as set. Nothing here parses or checks it.
	 */
	private String money;
	private String pay_type;
	private String date;
	private String date_info;
	private String shopName;
	private String masterName;
	private String baoyang_type;
	/**
	 * A String, not a boolean, and no value is checked here.
	 */
	private String isJMD;
	private String zhuiJiaInfo;
	private String hours;
	private String masterTime;
	private String baoYangXiangMu;
	private String address;
	private String owner_name;
	private String owner_address;
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate_info() {
		return date_info;
	}

	public void setDate_info(String date_info) {
		this.date_info = date_info;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getBaoyang_type() {
		return baoyang_type;
	}

	public void setBaoyang_type(String baoyang_type) {
		this.baoyang_type = baoyang_type;
	}

	public String getIsJMD() {
		return isJMD;
	}

	public void setIsJMD(String isJMD) {
		this.isJMD = isJMD;
	}

	public String getZhuiJiaInfo() {
		return zhuiJiaInfo;
	}

	public void setZhuiJiaInfo(String zhuiJiaInfo) {
		this.zhuiJiaInfo = zhuiJiaInfo;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMasterTime() {
		return masterTime;
	}

	public void setMasterTime(String masterTime) {
		this.masterTime = masterTime;
	}

	public String getBaoYangXiangMu() {
		return baoYangXiangMu;
	}

	public void setBaoYangXiangMu(String baoYangXiangMu) {
		this.baoYangXiangMu = baoYangXiangMu;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getOwner_address() {
		return owner_address;
	}

	public void setOwner_address(String owner_address) {
		this.owner_address = owner_address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Lists all eighteen fields in declaration order, and fields never set print as "null".
	 */
	@Override
	public String toString() {
		return "BaoYangBean [id=" + id + ", sn=" + sn + ", money=" + money + ", pay_type=" + pay_type + ", date=" + date + ", date_info=" + date_info + ", shopName=" + shopName + ", masterName=" + masterName + ", baoyang_type=" + baoyang_type + ", isJMD=" + isJMD + ", zhuiJiaInfo=" + zhuiJiaInfo + ", hours=" + hours + ", masterTime=" + masterTime + ", baoYangXiangMu=" + baoYangXiangMu + ", address=" + address + ", owner_name=" + owner_name + ", owner_address=" + owner_address + ", phone=" + phone + "]";
	}
}

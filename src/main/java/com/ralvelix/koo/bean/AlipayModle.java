/*
 * Plain Serializable holder for the details of one paid order. It is filled through its setters
 * and read through its getters on the success screen. Every field is a String, the amount
 * included, so parsing and formatting are left to whoever reads it.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;

/**
 * A paid order as AlipayTools hands it to AlipaySuccess (extra "alipaybean").
 */
public class AlipayModle implements Serializable {

	/**
	 * Fixed at 1, so a serialized copy still reads back while the fields stay compatible under
	 * Java's serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String sn;
	/**
	 * The amount is kept as the text it was set to. Nothing here checks that it is a number.
	 */
	private String money;
	private String pay_type;
	private String baoyang_type;
	private String address;
	private String date;
	private String masterName;
	private String owner_name;
	private String phone;
	private String owner_address;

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

	public String getBaoyang_type() {
		return baoyang_type;
	}

	public void setBaoyang_type(String baoyang_type) {
		this.baoyang_type = baoyang_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOwner_address() {
		return owner_address;
	}

	public void setOwner_address(String owner_address) {
		this.owner_address = owner_address;
	}

	/**
	 * Lists all eleven fields in declaration order, and fields never set print as "null".
	 */
	@Override
	public String toString() {
		return "AlipayModle [id=" + id + ", sn=" + sn + ", money=" + money + ", pay_type=" + pay_type + ", baoyang_type=" + baoyang_type + ", address=" + address + ", date=" + date + ", masterName=" + masterName + ", owner_name=" + owner_name + ", phone=" + phone + ", owner_address=" + owner_address + "]";
	}
}

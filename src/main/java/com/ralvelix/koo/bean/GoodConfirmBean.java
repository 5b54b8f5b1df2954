/*
 * Holds four string fields tied to one repairplant_id. They are filled through the four-argument
 * constructor or through setters after the empty constructor, and no value is checked.
 */
package com.ralvelix.koo.bean;

public class GoodConfirmBean {

	private String repairplant_id;
	private String repairplant_name;
	private String address;
	private String thumb_name;

	public GoodConfirmBean() {
	}

	/**
	 * Arguments go in declaration order: id, name, address, thumb_name. All are strings, so a
	 * swapped pair is not caught by the compiler and lands in the wrong field.
	 */
	public GoodConfirmBean(String repairplant_id, String repairplant_name,
			String address, String thumb_name) {
		this.repairplant_id = repairplant_id;
		this.repairplant_name = repairplant_name;
		this.address = address;
		this.thumb_name = thumb_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getThumb_name() {
		return thumb_name;
	}

	public void setThumb_name(String thumb_name) {
		this.thumb_name = thumb_name;
	}

	public String getRepairplant_id() {
		return repairplant_id;
	}

	public void setRepairplant_id(String repairplant_id) {
		this.repairplant_id = repairplant_id;
	}

	public String getRepairplant_name() {
		return repairplant_name;
	}

	public void setRepairplant_name(String repairplant_name) {
		this.repairplant_name = repairplant_name;
	}

	/**
	 * Prints all four fields, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "GoodConfirmBean [repairplant_id=" + repairplant_id
				+ ", repairplant_name=" + repairplant_name + ", address="
				+ address + ", thumb_name=" + thumb_name + "]";
	}

}

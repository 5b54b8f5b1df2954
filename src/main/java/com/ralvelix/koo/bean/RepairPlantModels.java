/*
 * Holds one repair plant's name, address and region name as plain strings set through setters.
 */
package com.ralvelix.koo.bean;

/**
 * 修理厂: one repair plant of the XiuLiChang list.
 */
public class RepairPlantModels {
	private String repairplant_name;
	private String address;
	/**
	 * The region name is stored apart from the address; this class does not join them.
	 */
	private String region_name;

	public String getRepairplant_name() {
		return repairplant_name;
	}

	public void setRepairplant_name(String repairplant_name) {
		this.repairplant_name = repairplant_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
}

/*
 * Carries one car of the user's own car list. Brand, picture, car line, displacement and year are
 * for display, and the rec_id, displacement id and year value are kept beside them. It holds the
 * same kind of data as FinalCarModels without the brand id, first letter and car line id. Its
 * plate field is named car_number where FinalCarModels uses car_num.
 */
package com.ralvelix.koo.bean;

/**
 * 选择我的车：用户车列表中的一辆车
 */
public class Chioce_Mycar_Modle {
	private String finalCar_PinPaiName; // 品牌
	private String finalCar_ImgPath; // 车图片
	private String finalCar_KuanName; // 车款
	private String finalCar_PaiLiang; // 排量
	private String finalCar_Year; // 年款（显示用）
	/**
	 * Identifies this car among the user's cars; the other fields only describe it.
	 */
	private String finalCar_Recid; // 用户车 rec_id
	private String finalCar_PaiLiangId; // 排量ID
	/**
	 * A second year field beside finalCar_Year, which is marked as the display form. Each has its
	 * own setter, and nothing here keeps the two in step.
	 */
	private String finalCar_nn; // 年款
	private String car_number; // 车牌号
	private String car_level; // 默认车标记

	public String getFinalCar_PinPaiName() {
		return finalCar_PinPaiName;
	}

	public void setFinalCar_PinPaiName(String finalCar_PinPaiName) {
		this.finalCar_PinPaiName = finalCar_PinPaiName;
	}

	public String getFinalCar_ImgPath() {
		return finalCar_ImgPath;
	}

	public void setFinalCar_ImgPath(String finalCar_ImgPath) {
		this.finalCar_ImgPath = finalCar_ImgPath;
	}

	public String getFinalCar_KuanName() {
		return finalCar_KuanName;
	}

	public void setFinalCar_KuanName(String finalCar_KuanName) {
		this.finalCar_KuanName = finalCar_KuanName;
	}

	public String getFinalCar_PaiLiang() {
		return finalCar_PaiLiang;
	}

	public void setFinalCar_PaiLiang(String finalCar_PaiLiang) {
		this.finalCar_PaiLiang = finalCar_PaiLiang;
	}

	public String getFinalCar_Year() {
		return finalCar_Year;
	}

	public void setFinalCar_Year(String finalCar_Year) {
		this.finalCar_Year = finalCar_Year;
	}

	public String getFinalCar_Recid() {
		return finalCar_Recid;
	}

	public void setFinalCar_Recid(String finalCar_Recid) {
		this.finalCar_Recid = finalCar_Recid;
	}

	public String getFinalCar_PaiLiangId() {
		return finalCar_PaiLiangId;
	}

	public void setFinalCar_PaiLiangId(String finalCar_PaiLiangId) {
		this.finalCar_PaiLiangId = finalCar_PaiLiangId;
	}

	public String getFinalCar_nn() {
		return finalCar_nn;
	}

	public void setFinalCar_nn(String finalCar_nn) {
		this.finalCar_nn = finalCar_nn;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCar_level() {
		return car_level;
	}

	public void setCar_level(String car_level) {
		this.car_level = car_level;
	}
}

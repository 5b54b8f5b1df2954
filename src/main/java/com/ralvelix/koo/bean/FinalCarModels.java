/*
 * Gathers every level of a chosen car into one object. It holds the brand id, name and first
 * letter, the car line and the displacement, both year forms, and for a car in the user's list its
 * rec_id, plate and default mark. Each field has its own setter, so a partly filled object leaves
 * the rest null.
 */
package com.ralvelix.koo.bean;

/**
 * 最终车型：品牌、车款、排量、年款，以及用户车的 rec_id、车牌号和默认车标记
 */
public class FinalCarModels {
	private String finalCar_PinPaiId; // 品牌ID
	private String finalCar_PinPaiName; // 品牌名称
	private String finalCar_ShouZiMu; // 品牌首字母
	private String finalCar_ImgPath; // 车图片
	private String finalCar_ChekuanId; // 车款ID
	private String finalCar_KuanName; // 车款名称
	private String finalCar_PaiLiangId; // 排量ID
	private String finalCar_PaiLiang; // 排量名称
	private String finalCar_Year; // 年款（显示用）
	/**
	 * A second year field beside the display form in finalCar_Year; the two are set separately and
	 * nothing here keeps them in step.
	 */
	private String finalCar_nn; // 年款
	private String finalCar_Recid; // 用户车 rec_id
	/**
	 * Plate number; Chioce_Mycar_Modle keeps the same value under car_number, so code moving a car
	 * between the two types has to pair these names by hand.
	 */
	private String car_num; // 车牌号
	private String car_level; // 默认车标记

	public String getFinalCar_PinPaiId() {
		return finalCar_PinPaiId;
	}

	public void setFinalCar_PinPaiId(String finalCar_PinPaiId) {
		this.finalCar_PinPaiId = finalCar_PinPaiId;
	}

	public String getFinalCar_PinPaiName() {
		return finalCar_PinPaiName;
	}

	public void setFinalCar_PinPaiName(String finalCar_PinPaiName) {
		this.finalCar_PinPaiName = finalCar_PinPaiName;
	}

	public String getFinalCar_ShouZiMu() {
		return finalCar_ShouZiMu;
	}

	public void setFinalCar_ShouZiMu(String finalCar_ShouZiMu) {
		this.finalCar_ShouZiMu = finalCar_ShouZiMu;
	}

	public String getFinalCar_ImgPath() {
		return finalCar_ImgPath;
	}

	public void setFinalCar_ImgPath(String finalCar_ImgPath) {
		this.finalCar_ImgPath = finalCar_ImgPath;
	}

	public String getFinalCar_ChekuanId() {
		return finalCar_ChekuanId;
	}

	public void setFinalCar_ChekuanId(String finalCar_ChekuanId) {
		this.finalCar_ChekuanId = finalCar_ChekuanId;
	}

	public String getFinalCar_KuanName() {
		return finalCar_KuanName;
	}

	public void setFinalCar_KuanName(String finalCar_KuanName) {
		this.finalCar_KuanName = finalCar_KuanName;
	}

	public String getFinalCar_PaiLiangId() {
		return finalCar_PaiLiangId;
	}

	public void setFinalCar_PaiLiangId(String finalCar_PaiLiangId) {
		this.finalCar_PaiLiangId = finalCar_PaiLiangId;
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

	public String getFinalCar_nn() {
		return finalCar_nn;
	}

	public void setFinalCar_nn(String finalCar_nn) {
		this.finalCar_nn = finalCar_nn;
	}

	public String getFinalCar_Recid() {
		return finalCar_Recid;
	}

	/**
	 * Sets finalCar_Recid under the name setFinalCat_Recid, which is the name callers have to use;
	 * the getter keeps the Car spelling.
	 */
	public void setFinalCat_Recid(String finalCar_Recid) {
		this.finalCar_Recid = finalCar_Recid;
	}

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getCar_level() {
		return car_level;
	}

	public void setCar_level(String car_level) {
		this.car_level = car_level;
	}
}

/*
 * Holds one row of a car choice list as strings: a brand with first letter, picture and id, a car
 * line id and name, and a displacement id and name. A row built with only carName is an index row
 * carrying a first letter. The four-argument constructor fills a brand row. Car line and
 * displacement fields come only through setters.
 */
package com.ralvelix.koo.bean;

/**
 * 车型：品牌、车款、排量
 */
public class CarModels {
	private String carName; // 品牌名称（索引行为首字母）
	private String carShouZiMu; // 品牌首字母
	private String carImgPath; // 品牌图片
	private String carPinPaiId; // 品牌ID
	private String carchekuanId; // 车款ID
	private String carKuanName; // 车款名称
	private String carPaiLiangId; // 排量ID
	private String carPaiLiang; // 排量名称

	/**
	 * Leaves every field null; callers fill the ones they need with the setters.
	 */
	public CarModels() {
	}

	/**
	 * 索引行，只有首字母
	 */
	public CarModels(String carName) {
		this.carName = carName;
	}

	/**
	 * Fills the four brand fields only; the car line and displacement fields stay null until their
	 * setters are called.
	 */
	public CarModels(String carName, String carShouZiMu, String carImgPath,
			String carPinPaiId) {
		this.carName = carName;
		this.carShouZiMu = carShouZiMu;
		this.carImgPath = carImgPath;
		this.carPinPaiId = carPinPaiId;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarShouZiMu() {
		return carShouZiMu;
	}

	public void setCarShouZiMu(String carShouZiMu) {
		this.carShouZiMu = carShouZiMu;
	}

	public String getCarImgPath() {
		return carImgPath;
	}

	public void setCarImgPath(String carImgPath) {
		this.carImgPath = carImgPath;
	}

	public String getCarPinPaiId() {
		return carPinPaiId;
	}

	public void setCarPinPaiId(String carPinPaiId) {
		this.carPinPaiId = carPinPaiId;
	}

	public String getCarchekuanId() {
		return carchekuanId;
	}

	public void setCarchekuanId(String carchekuanId) {
		this.carchekuanId = carchekuanId;
	}

	public String getCarKuanName() {
		return carKuanName;
	}

	public void setCarKuanName(String carKuanName) {
		this.carKuanName = carKuanName;
	}

	public String getCarPaiLiangId() {
		return carPaiLiangId;
	}

	public void setCarPaiLiangId(String carPaiLiangId) {
		this.carPaiLiangId = carPaiLiangId;
	}

	public String getCarPaiLiang() {
		return carPaiLiang;
	}

	public void setCarPaiLiang(String carPaiLiang) {
		this.carPaiLiang = carPaiLiang;
	}
}

/*
 * Holds one set of car-model selection values as plain strings with no checks or conversion, so
 * any field may be null or empty and callers must test before use. An instance is filled in one of
 * three ways: the no-argument constructor plus setters, the nine-argument constructor, or the
 * ten-argument constructor that also sets obtain_Id. Getters return exactly what was last
 * assigned.
 */
package com.ralvelix.koo.bean;

public class ObtainCarModels {
	private String obtain_car_cate_id;//车型类别ID
	private String obtain_car_pinpai_id;//车型品牌ID
	private String obtain_car_pinpai_name;//汽车品牌名称
	private String obtain_car_chekuan_id;//汽车车款ID
	private String obtain_car_chekuan_name;//汽车车款名称
	private String obtain_car_pailiang_id;//汽车排量ID
	private String obtain_car_pailiang_name;//汽车排量名称
	private String obtain_car_nn;//汽车年份
	private String obtain_car_car_level;//发动机类型
	/**
	 * Only the ten-argument constructor and setObtain_Id set this field; after the nine-argument
	 * constructor it stays null.
	 */
	private String obtain_Id;//扫码数据 数据 库保存id

	/**
	 * Leaves all ten fields null, so every value must come from the setters.
	 */
	public ObtainCarModels() {
	}

	/**
	 * Assigns nine fields in parameter order and leaves obtain_Id null. Because every parameter is
	 * a String, two swapped arguments still compile; for example, passing a brand name where the
	 * brand id belongs silently stores it in obtain_car_pinpai_id.
	 */
	public ObtainCarModels(String obtain_car_cate_id,
			String obtain_car_pinpai_id, String obtain_car_pinpai_name,
			String obtain_car_chekuan_id, String obtain_car_chekuan_name,
			String obtain_car_pailiang_id, String obtain_car_pailiang_name,
			String obtain_car_nn, String obtain_car_car_level) {
		// Calls Object's constructor, which Java would also run implicitly; it has no effect on
		// the fields.
		super();
		this.obtain_car_cate_id = obtain_car_cate_id;
		this.obtain_car_pinpai_id = obtain_car_pinpai_id;
		this.obtain_car_pinpai_name = obtain_car_pinpai_name;
		this.obtain_car_chekuan_id = obtain_car_chekuan_id;
		this.obtain_car_chekuan_name = obtain_car_chekuan_name;
		this.obtain_car_pailiang_id = obtain_car_pailiang_id;
		this.obtain_car_pailiang_name = obtain_car_pailiang_name;
		this.obtain_car_nn = obtain_car_nn;
		this.obtain_car_car_level = obtain_car_car_level;
	}

	/**
	 * Same as the nine-argument form, with obtain_Id added as the first parameter. The first
	 * argument is therefore the stored id and not obtain_car_cate_id, an easy slip since both are
	 * Strings.
	 */
	public ObtainCarModels(String obtain_Id, String obtain_car_cate_id,
			String obtain_car_pinpai_id, String obtain_car_pinpai_name,
			String obtain_car_chekuan_id, String obtain_car_chekuan_name,
			String obtain_car_pailiang_id, String obtain_car_pailiang_name,
			String obtain_car_nn, String obtain_car_car_level) {
		super();
		this.obtain_Id = obtain_Id;
		this.obtain_car_cate_id = obtain_car_cate_id;
		this.obtain_car_pinpai_id = obtain_car_pinpai_id;
		this.obtain_car_pinpai_name = obtain_car_pinpai_name;
		this.obtain_car_chekuan_id = obtain_car_chekuan_id;
		this.obtain_car_chekuan_name = obtain_car_chekuan_name;
		this.obtain_car_pailiang_id = obtain_car_pailiang_id;
		this.obtain_car_pailiang_name = obtain_car_pailiang_name;
		this.obtain_car_nn = obtain_car_nn;
		this.obtain_car_car_level = obtain_car_car_level;
	}

	/**
	 * Returns null unless the ten-argument constructor or setObtain_Id supplied a value.
	 */
	public String getObtain_Id() {
		return obtain_Id;
	}

	public void setObtain_Id(String obtain_Id) {
		this.obtain_Id = obtain_Id;
	}

	public String getObtain_car_cate_id() {
		return obtain_car_cate_id;
	}

	public void setObtain_car_cate_id(String obtain_car_cate_id) {
		this.obtain_car_cate_id = obtain_car_cate_id;
	}

	public String getObtain_car_pinpai_id() {
		return obtain_car_pinpai_id;
	}

	public void setObtain_car_pinpai_id(String obtain_car_pinpai_id) {
		this.obtain_car_pinpai_id = obtain_car_pinpai_id;
	}

	public String getObtain_car_pinpai_name() {
		return obtain_car_pinpai_name;
	}

	public void setObtain_car_pinpai_name(String obtain_car_pinpai_name) {
		this.obtain_car_pinpai_name = obtain_car_pinpai_name;
	}

	public String getObtain_car_chekuan_id() {
		return obtain_car_chekuan_id;
	}

	public void setObtain_car_chekuan_id(String obtain_car_chekuan_id) {
		this.obtain_car_chekuan_id = obtain_car_chekuan_id;
	}

	public String getObtain_car_chekuan_name() {
		return obtain_car_chekuan_name;
	}

	public void setObtain_car_chekuan_name(String obtain_car_chekuan_name) {
		this.obtain_car_chekuan_name = obtain_car_chekuan_name;
	}

	public String getObtain_car_pailiang_id() {
		return obtain_car_pailiang_id;
	}

	public void setObtain_car_pailiang_id(String obtain_car_pailiang_id) {
		this.obtain_car_pailiang_id = obtain_car_pailiang_id;
	}

	public String getObtain_car_pailiang_name() {
		return obtain_car_pailiang_name;
	}

	public void setObtain_car_pailiang_name(String obtain_car_pailiang_name) {
		this.obtain_car_pailiang_name = obtain_car_pailiang_name;
	}

	/**
	 * The year is kept as text, so numeric comparison or sorting needs parsing by the caller,
	 * which must handle null or non-numeric values.
	 */
	public String getObtain_car_nn() {
		return obtain_car_nn;
	}

	public void setObtain_car_nn(String obtain_car_nn) {
		this.obtain_car_nn = obtain_car_nn;
	}

	public String getObtain_car_car_level() {
		return obtain_car_car_level;
	}

	public void setObtain_car_car_level(String obtain_car_car_level) {
		this.obtain_car_car_level = obtain_car_car_level;
	}

}

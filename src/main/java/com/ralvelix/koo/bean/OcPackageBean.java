/*
 * Holds nineteen text fields for one record, set through positional constructor arguments or
 * individual setters. No field is parsed or checked, so prices, day counts, times and status flags
 * all stay strings that callers must convert themselves. toString prints every field in
 * declaration order.
 */
package com.ralvelix.koo.bean;

public class OcPackageBean {
	private String rec_id;//id
	/**
	 * The price is a string; any arithmetic requires the caller to parse it and to handle null,
	 * empty or non-numeric text first.
	 */
	private String lott_price;	//原价
	private String lott_name;	//名称
	private String lott_img_t;	//广告图片
	private String lott_time;  	//领券时间
	/**
	 * lott_day, lott_end and lott_time are stored separately; nothing here derives the end from
	 * the start plus the day count or checks that they agree.
	 */
	private String lott_day;  	//有效天数
	private String lott_end;  	//结束时间
	private String user_id;  	//领券用户ID
	/**
	 * The status flags are strings whose meaning depends entirely on the values the filling code
	 * writes; this class compares nothing.
	 */
	private String is_shiyong;	//使用状态
	private String is_des;	//说明状态
	private String lott_type;	//优惠券类型
	private String randoms;	//随机数
	private String backimage;	//入场券背景
	private String iconimage;	//入场券小图标
	private String font_color;	//入场券字体颜色
	private String fenlei;	//入场券专享类别名称
	/**
	 * Has no inline note. The constructor fills it from the parameter repairplantId, the only
	 * parameter whose spelling differs from its field.
	 */
	private String repairplant_id;
	private String fix_id;	//默认加入车辆使用id
	private String lott_fenlei_id;	//默认加入车辆使用的项目id

	/**
	 * Leaves all nineteen fields null, for filling through setters.
	 */
	public OcPackageBean() {
	}

	/**
	 * Nineteen positional String parameters map one-to-one to the fields in declaration order. A
	 * value passed in the wrong slot compiles without error, so the argument order must match the
	 * field list exactly.
	 */
	public OcPackageBean(String rec_id, String lott_price, String lott_name,String lott_img_t, String lott_time, String lott_day, String lott_end, String user_id, String is_shiyong, String is_des, String lott_type,String randoms,String backimage,String iconimage,String font_color,String fenlei,String repairplantId,String fix_id,String lott_fenlei_id) {
		this.rec_id = rec_id;
		this.lott_price = lott_price;
		this.lott_name = lott_name;
		this.lott_img_t=lott_img_t;
		this.lott_time = lott_time;
		this.lott_day = lott_day;
		this.lott_end = lott_end;
		this.user_id = user_id;
		this.is_shiyong = is_shiyong;
		this.is_des = is_des;
		this.lott_type=lott_type;
		this.randoms=randoms;
		this.backimage=backimage;
		this.iconimage=iconimage;
		this.font_color=font_color;
		this.fenlei=fenlei;
		// The only assignment where the parameter name (repairplantId) differs from the field name
		// (repairplant_id).
		this.repairplant_id=repairplantId;
		this.fix_id=fix_id;
		this.lott_fenlei_id=lott_fenlei_id;
	}


	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getLott_price() {
		return lott_price;
	}

	public void setLott_price(String lott_price) {
		this.lott_price = lott_price;
	}

	public String getLott_name() {
		return lott_name;
	}

	public void setLott_name(String lott_name) {
		this.lott_name = lott_name;
	}

	public String getLott_img_t() {
		return lott_img_t;
	}

	public void setLott_img_t(String lott_img_t) {
		this.lott_img_t = lott_img_t;
	}

	public String getLott_time() {
		return lott_time;
	}

	public void setLott_time(String lott_time) {
		this.lott_time = lott_time;
	}

	public String getLott_day() {
		return lott_day;
	}

	public void setLott_day(String lott_day) {
		this.lott_day = lott_day;
	}

	public String getLott_end() {
		return lott_end;
	}

	public void setLott_end(String lott_end) {
		this.lott_end = lott_end;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIs_shiyong() {
		return is_shiyong;
	}

	public void setIs_shiyong(String is_shiyong) {
		this.is_shiyong = is_shiyong;
	}

	public String getIs_des() {
		return is_des;
	}

	public void setIs_des(String is_des) {
		this.is_des = is_des;
	}

	public String getLott_type() {
		return lott_type;
	}

	public void setLott_type(String lott_type) {
		this.lott_type = lott_type;
	}

	public String getRandoms() {
		return randoms;
	}

	public void setRandoms(String randoms) {
		this.randoms = randoms;
	}

	public String getBackimage() {
		return backimage;
	}

	public void setBackimage(String backimage) {
		this.backimage = backimage;
	}

	public String getIconimage() {
		return iconimage;
	}

	public void setIconimage(String iconimage) {
		this.iconimage = iconimage;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getRepairplant_id() {
		return repairplant_id;
	}

	public void setRepairplant_id(String repairplant_id) {
		this.repairplant_id = repairplant_id;
	}

	public String getFix_id() {
		return fix_id;
	}

	public void setFix_id(String fix_id) {
		this.fix_id = fix_id;
	}

	public String getLott_fenlei_id() {
		return lott_fenlei_id;
	}

	public void setLott_fenlei_id(String lott_fenlei_id) {
		this.lott_fenlei_id = lott_fenlei_id;
	}

	/**
	 * Concatenates all nineteen fields in declaration order, and a null field prints as "null". A
	 * field added to the class must also be added here, or it will not show up in the output.
	 */
	@Override
	public String toString() {
		return "OcPackageBean [rec_id=" + rec_id + ", lott_price="
				+ lott_price + ", lott_name=" + lott_name + ", lott_img_t="
				+ lott_img_t + ", lott_time=" + lott_time + ", lott_day="
				+ lott_day + ", lott_end=" + lott_end + ", user_id=" + user_id
				+ ", is_shiyong=" + is_shiyong + ", is_des=" + is_des
				+ ", lott_type=" + lott_type+", randoms="+randoms+", backimage="+backimage+", iconimage="+iconimage+", font_color="+font_color+", fenlei="+fenlei+", repairplant_id="+repairplant_id+", fix_id="+fix_id+", lott_fenlei_id="+lott_fenlei_id+ "]";
	}


	
}

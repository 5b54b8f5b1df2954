/*
 * Holds one record of order fields as forty-one string fields plus three string arrays, with a
 * getter and setter for each. The long constructor sets thirty-nine of the fields; goods_id,
 * order_id and the three arrays stay null until their setters run. It implements Serializable, and
 * since every field is a String or String[], an instance can pass through Java serialization as
 * is. toString covers the same thirty-nine fields as the constructor.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;

public class GoodsListModels implements Serializable {

	/**
	 * Every field is a String, including amounts, counts and statuses, so no numeric range or
	 * format is enforced here; callers parse when they compute.
	 */
	private String order_sn;
	private String order_time;
	private String over12;
	/**
	 * order_amount, goods_amount, money and money_paid are separate fields with no relation kept
	 * between them; setting one never updates another.
	 */
	private String order_amount;
	private String goods_amount;
	private String integral;
	private String order_lottery;
	private String money;
	private String shipping_status;
	/**
	 * pay_statusx and pay_status are two independent fields. Neither setter touches the other, so
	 * each must be set on its own.
	 */
	private String pay_statusx;
	private String order_status;
	private String address2;
	private String pay_status;
	private String check_status;
	/**
	 * Flags such as is_delete, is_jmd and is_appraise are strings too, so a caller tests them by
	 * string comparison rather than as booleans.
	 */
	private String is_delete;
	private String money_paid;
	private String pay_name;
	private String quan_code;
	private String mobile;
	/**
	 * order_typex and order_type, like address2 and address, are stored apart and set apart.
	 */
	private String order_typex;
	private String order_type;
	private String consignee;
	/**
	 * yuyue_riqi, yuyue_shijian and shifu_shijian are kept as separate strings, so combining them
	 * into one value is up to the caller.
	 */
	private String yuyue_riqi;
	private String yuyue_shijian;
	private String shifu_shijian;
	/**
	 * cardoctor_id, cardoctor_name, work_years, appraise and header_img also appear in MasterBean,
	 * but no link is kept between the two classes: copying values across is left to the caller.
	 */
	private String cardoctor_id;
	private String car_no;
	/**
	 * repairplant_id, repairplant_name and address match fields of GoodConfirmBean by name, but
	 * values are not shared between the two objects.
	 */
	private String repairplant_id;
	private String repairplant_name;
	private String address;
	private String is_jmd;
	private String user_address;
	private String is_appraise;
	private String cardoctor_name;
	private String work_years;
	private String appraise;
	private String header_img;
	/**
	 * count_ok holds a count as text; a caller must parse it before using it as a number.
	 */
	private String count_ok;
	private String vstatus;
	/**
	 * goods_id and order_id are not covered by the long constructor or by toString; only their
	 * setters fill them.
	 */
	private String goods_id;
	private String order_id;
	/**
	 * The three arrays start null explicitly, which is also the default, so callers must check for
	 * null before reading their length.
	 */
	private String[] imgs = null;
	private String[] goodIds = null;
	/**
	 * orderIds sits next to the scalar order_id. Each is read and written through its own
	 * accessors, and the class keeps the two in no sync.
	 */
	private String[] orderIds = null;

	/**
	 * Leaves every field null, so a record built this way is filled only through setters.
	 */
	public GoodsListModels() {
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_time() {
		return order_time;
	}


	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * Pairs with getOrder_time above. The methods are not grouped by field, so search by name when
	 * editing one property.
	 */
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOver12() {
		return over12;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
	 * up in this object.
	 */
	public String[] getOrderIds() {
	return	orderIds;
	}
	/**
	 * Stores the caller's array by reference, so later changes to that array reach this object
	 * too. null is accepted.
	 */
	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

	public void setOver12(String over12) {
		this.over12 = over12;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	/**
	 * Shares the stored array the same way as orderIds: the array returned is the one held here.
	 */
	public String[] getImgs() {
		return imgs;
	}

	/**
	 * Keeps the given reference; passing null clears the value.
	 */
	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getOrder_lottery() {
		return order_lottery;
	}

	public void setOrder_lottery(String order_lottery) {
		this.order_lottery = order_lottery;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getPay_statusx() {
		return pay_statusx;
	}

	public void setPay_statusx(String pay_statusx) {
		this.pay_statusx = pay_statusx;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getMoney_paid() {
		return money_paid;
	}

	public void setMoney_paid(String money_paid) {
		this.money_paid = money_paid;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getQuan_code() {
		return quan_code;
	}

	public void setQuan_code(String quan_code) {
		this.quan_code = quan_code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrder_typex() {
		return order_typex;
	}

	public void setOrder_typex(String order_typex) {
		this.order_typex = order_typex;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getYuyue_riqi() {
		return yuyue_riqi;
	}

	public void setYuyue_riqi(String yuyue_riqi) {
		this.yuyue_riqi = yuyue_riqi;
	}

	public String getYuyue_shijian() {
		return yuyue_shijian;
	}

	public void setYuyue_shijian(String yuyue_shijian) {
		this.yuyue_shijian = yuyue_shijian;
	}

	public String getShifu_shijian() {
		return shifu_shijian;
	}

	public void setShifu_shijian(String shifu_shijian) {
		this.shifu_shijian = shifu_shijian;
	}

	public String getCardoctor_id() {
		return cardoctor_id;
	}

	public void setCardoctor_id(String cardoctor_id) {
		this.cardoctor_id = cardoctor_id;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_jmd() {
		return is_jmd;
	}

	public void setIs_jmd(String is_jmd) {
		this.is_jmd = is_jmd;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getIs_appraise() {
		return is_appraise;
	}

	public void setIs_appraise(String is_appraise) {
		this.is_appraise = is_appraise;
	}

	public String getCardoctor_name() {
		return cardoctor_name;
	}

	public void setCardoctor_name(String cardoctor_name) {
		this.cardoctor_name = cardoctor_name;
	}

	public String getWork_years() {
		return work_years;
	}

	public void setWork_years(String work_years) {
		this.work_years = work_years;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getHeader_img() {
		return header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getCount_ok() {
		return count_ok;
	}

	public void setCount_ok(String count_ok) {
		this.count_ok = count_ok;
	}

	public String getVstatus() {
		return vstatus;
	}

	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}

	/**
	 * Takes thirty-nine strings in declaration order, from order_sn to vstatus. Since every
	 * parameter is a String, a swapped pair compiles and silently lands in the wrong field, so new
	 * call sites should match each position against the field list above.
	 */
	public GoodsListModels(String order_sn, String order_time, String over12,
			String order_amount, String goods_amount, String integral,
			String order_lottery, String money, String shipping_status,
			String pay_statusx, String order_status, String address2,
			String pay_status, String check_status, String is_delete,
			String money_paid, String pay_name, String quan_code,
			String mobile, String order_typex, String order_type,
			String consignee, String yuyue_riqi, String yuyue_shijian,
			String shifu_shijian, String cardoctor_id, String car_no,
			String repairplant_id, String repairplant_name, String address,
			String is_jmd, String user_address, String is_appraise,
			String cardoctor_name, String work_years, String appraise,
			String header_img, String count_ok, String vstatus) {
		super();
		this.order_sn = order_sn;
		this.order_time = order_time;
		this.over12 = over12;
		this.order_amount = order_amount;
		this.goods_amount = goods_amount;
		this.integral = integral;
		this.order_lottery = order_lottery;
		this.money = money;
		this.shipping_status = shipping_status;
		this.pay_statusx = pay_statusx;
		this.order_status = order_status;
		this.address2 = address2;
		this.pay_status = pay_status;
		this.check_status = check_status;
		this.is_delete = is_delete;
		this.money_paid = money_paid;
		this.pay_name = pay_name;
		this.quan_code = quan_code;
		this.mobile = mobile;
		this.order_typex = order_typex;
		this.order_type = order_type;
		this.consignee = consignee;
		this.yuyue_riqi = yuyue_riqi;
		this.yuyue_shijian = yuyue_shijian;
		this.shifu_shijian = shifu_shijian;
		this.cardoctor_id = cardoctor_id;
		this.car_no = car_no;
		this.repairplant_id = repairplant_id;
		this.repairplant_name = repairplant_name;
		this.address = address;
		this.is_jmd = is_jmd;
		this.user_address = user_address;
		this.is_appraise = is_appraise;
		this.cardoctor_name = cardoctor_name;
		this.work_years = work_years;
		this.appraise = appraise;
		this.header_img = header_img;
		this.count_ok = count_ok;
		this.vstatus = vstatus;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Hands out the stored array directly, like getOrderIds.
	 */
	public String[] getGoodIds() {
		return goodIds;
	}

	/**
	 * Stores the reference without copying; null is allowed.
	 */
	public void setGoodIds(String[] goodIds) {
		this.goodIds = goodIds;
	}

	/**
	 * Field order follows the constructor. Because goods_id, order_id and the arrays are absent,
	 * two records that differ only in those fields print identically.
	 */
	@Override
	public String toString() {
		return "GoodsListModels [order_sn=" + order_sn + ", order_time="
				+ order_time + ", over12=" + over12 + ", order_amount="
				+ order_amount + ", goods_amount=" + goods_amount
				+ ", integral=" + integral + ", order_lottery="
				+ order_lottery + ", money=" + money + ", shipping_status="
				+ shipping_status + ", pay_statusx=" + pay_statusx
				+ ", order_status=" + order_status + ", address2=" + address2
				+ ", pay_status=" + pay_status + ", check_status="
				+ check_status + ", is_delete=" + is_delete + ", money_paid="
				+ money_paid + ", pay_name=" + pay_name + ", quan_code="
				+ quan_code + ", mobile=" + mobile + ", order_typex="
				+ order_typex + ", order_type=" + order_type + ", consignee="
				+ consignee + ", yuyue_riqi=" + yuyue_riqi + ", yuyue_shijian="
				+ yuyue_shijian + ", shifu_shijian=" + shifu_shijian
				+ ", cardoctor_id=" + cardoctor_id + ", car_no=" + car_no
				+ ", repairplant_id=" + repairplant_id + ", repairplant_name="
				+ repairplant_name + ", address=" + address + ", is_jmd="
				+ is_jmd + ", user_address=" + user_address + ", is_appraise="
				+ is_appraise + ", cardoctor_name=" + cardoctor_name
				+ ", work_years=" + work_years + ", appraise=" + appraise
				+ ", header_img=" + header_img + ", count_ok=" + count_ok
				+ ", vstatus=" + vstatus + "]";
	}

	

}

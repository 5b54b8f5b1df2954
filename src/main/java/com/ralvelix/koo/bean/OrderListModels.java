/*
 * Holds one order row, with strings for ids, statuses, money, dates, technician details and
 * customer contact, plus an int count, an image array and a separate int length. It implements
 * Serializable, and every field is a String, a String array or an int, so Java serialization can
 * write the whole object. No serialVersionUID is declared, so the JVM computes one from the class
 * shape, and adding or removing a field changes it and breaks reading of previously serialized
 * instances. It is filled through setters and an eight-argument constructor.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;
import java.util.Arrays;

public class OrderListModels  implements Serializable {
	/**
	 * Explicit null and 0 initializers match Java's defaults, so they change nothing; they only
	 * make the starting state visible.
	 */
	private String order_sn=null;// 订单所编号
	private String order_time=null;// 订单下单时间
	private String pay_statusx=null;// 订单的状态
	private String new_order_status=null;
	private String new_pay_status=null;
	private String money=null;// 支付金额
	private String yuyue_date=null;// 预约时间
	private int order_num=0;// 订单数量
	/**
	 * The array is stored by reference in the constructor and in set_imgs, and get_imgs returns
	 * that same reference. Changing an element through any holder therefore changes what this bean
	 * holds.
	 */
	private String imgs[]=null;// 订单的图片数组
	/**
	 * Not derived from imgs and not updated when imgs changes, so it must be set together with
	 * imgs. For example, a constructor call with a three-element array leaves this field at 0.
	 */
	private int imgUrlLenght;
	private String order_id=null;
	private String order_address;//车辆地址
	private String order_type;//维修分类
	private String shifu_shijian;//技师工作时长
	private String cardoctor_name; //技师姓名
	private String work_years; //技师维修时间
	private String appraise;//评价
	private String count_ok;//维修单数
	private String header_img;//技师头像
	private String is_appraise;
	/**
	 * Three fields share one declaration but have separate getters and setters; all three start
	 * null.
	 */
	private String cardoctor_id,over,vstatus;
	private String shifu_shijian2;
	private String is_jmd;
	private String pay_type;
	private String phone;
	private String owner_address;
	private String owner_name;
	private String is_zp;

	/**
	 * Leaves every String null and both ints at 0.
	 */
	public OrderListModels() {
		super();
	}

	/**
	 * Sets eight fields: order_id is the first parameter but is assigned last, and the remaining
	 * fields, including imgUrlLenght, keep their defaults until their setters are called.
	 */
	public OrderListModels(String order_id, String order_sn,
			String order_time,
			String pay_statusx,
			String imgs[],
			String money,
			String yuyue_date,
			int order_num) {
		super();
		this.order_sn = order_sn;
		this.order_time = order_time;
		this.pay_statusx = pay_statusx;
		this.money = money;
		this.yuyue_date = yuyue_date;
		this.order_num = order_num;
		// Keeps the caller's array rather than a copy, so later writes to that array show up here.
		this.imgs = imgs;
		this.order_id = order_id;
	}

    //owner_name客户姓名, owner_address客户详细地址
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

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getIs_jmd() {
		return is_jmd;
	}

	public void setIs_jmd(String is_jmd) {
		this.is_jmd = is_jmd;
	}

	public String getNew_pay_status() {
		return new_pay_status;
	}

	public void setNew_pay_status(String new_pay_status) {
		this.new_pay_status = new_pay_status;
	}

	public String getNew_order_status() {
		return new_order_status;
	}

	public void setNew_order_status(String new_order_status) {
		this.new_order_status = new_order_status;
	}

	public String getShifu_shijian2() {
		return shifu_shijian2;
	}

	public void setShifu_shijian2(String shifu_shijian2) {
		this.shifu_shijian2 = shifu_shijian2;
	}

	public String getVstatus() {
		return vstatus;
	}

	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}

	public String getCardoctor_id() {
		return cardoctor_id;
	}

	public void setCardoctor_id(String cardoctor_id) {
		this.cardoctor_id = cardoctor_id;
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

	public String getCount_ok() {
		return count_ok;
	}

	public void setCount_ok(String count_ok) {
		this.count_ok = count_ok;
	}

	public String getHeader_img() {
		return header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getShifu_shijian() {
		return shifu_shijian;
	}

	public void setShifu_shijian(String shifu_shijian) {
		this.shifu_shijian = shifu_shijian;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrder_address() {
		return order_address;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	/**
	 * From here on the accessors use a get_/set_ prefix (for example get_order_id) rather than the
	 * getOwner_name style above, so any code that finds them by name must use these exact
	 * spellings.
	 */
	public String get_order_id() {
		return order_id;
	}

	public void set_order_id(String order_id) {
		this.order_id = order_id;
	}

	public String get_order_sn() {
		return order_sn;
	}

	public void set_order_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	/**
	 * Returns the stored array instance itself, which may be null.
	 */
	public String[] get_imgs() {
		return imgs;
	}

	public void set_imgs(String[] imgs) {
		this.imgs = imgs;
	}

	public String get_order_time() {
		return order_time;
	}

	public void set_order_time(String order_time) {
		this.order_time = order_time;
	}

	public String get_pay_statusx() {
		return pay_statusx;
	}

	public void set_pay_statusx(String pay_statusx) {
		this.pay_statusx = pay_statusx;
	}

	public String get_money() {
		return money;
	}

	public void set_money(String money) {
		this.money = money;
	}

	public String get_yuyue_date() {
		return yuyue_date;
	}

	public void set_yuyue_date(String yuyue_date) {
		this.yuyue_date = yuyue_date;
	}

	/**
	 * Returns an int, so an unset count reads as 0 rather than null.
	 */
	public int get_order_num() {
		return order_num;
	}

	public void set_order_num(int order_num) {
		this.order_num = order_num;
	}

	public int getImgUrlLenght() {
		return imgUrlLenght;
	}

	public void setImgUrlLenght(int imgUrlLenght) {
		this.imgUrlLenght = imgUrlLenght;
	}

	public String getIs_zp() {
		return is_zp;
	}

	public void setIs_zp(String is_zp) {
		this.is_zp = is_zp;
	}

	/**
	 * Uses Arrays.toString for imgs, which prints "null" for a null array and the bracketed
	 * elements otherwise. Eleven fields are left out of the output: new_order_status,
	 * new_pay_status, over, vstatus, shifu_shijian2, is_jmd, pay_type, phone, owner_address,
	 * owner_name and is_zp.
	 */
	@Override
	public String toString() {
		return "OrderListModels [order_sn=" + order_sn + ", order_time="
				+ order_time + ", pay_statusx=" + pay_statusx + ", money="
				+ money + ", yuyue_date=" + yuyue_date + ", order_num="
				+ order_num + ", imgs=" + Arrays.toString(imgs)
				+ ", imgUrlLenght=" + imgUrlLenght + ", order_id=" + order_id
				+ ", order_address=" + order_address + ", order_type="
				+ order_type + ", shifu_shijian=" + shifu_shijian
				+ ", cardoctor_name=" + cardoctor_name + ", work_years="
				+ work_years + ", appraise=" + appraise + ", count_ok="
				+ count_ok + ", header_img=" + header_img + ", is_appraise="
				+ is_appraise + ", cardoctor_id=" + cardoctor_id + "]";
	}
}

/*
 * Holds one order entry together with the service person's profile figures, mostly as Strings,
 * plus a String array of image addresses and an int is_comment. It implements Serializable, and
 * every field type (String, String[], int) is serializable, so whole instances can be written to
 * an object stream or passed where a Serializable is expected. Only the implicit no-argument
 * constructor exists, so fields start null, and is_comment starts at 0, until their setters run.
 */
package com.ralvelix.koo.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 我的车医的
 * 
 */
public class MyMasterBean implements Serializable{
	private String vstatus;//":"1-40",
    private String cardoctor_id;//": "6968",
    
	private String order_id;// ": "1154052",
	private String order_sn;// ": "KD201402050909410001",
	private String add_time;// ": "1391571587",创建时间
	private String pay_time;// ": "1391572195",开始时间
	/**
	 * The array is held by reference: the setter does not copy it and the getter returns the same
	 * array, so changes a caller makes to it show up inside this bean.
	 */
	private String[]  goodsImgUrl;// 商品图片地址
	private String goodsnum;// ": "1",商品数量
	/**
	 * Kept as text such as "80.00", so the two decimal places survive, but any sum or comparison
	 * needs parsing first.
	 */
	private String goods_amount;// ": "80.00",商品总价
	private String shifu_shijian;// ": "1"  服务时间（小时）
	private String header_img;//  师傅头像
	private String cardoctor_name;// ": "名字",  师傅名字
	private String count_ok;// ": "2",  服务总数
	private String work_years;// ": "5",  工作年限
	private String appraise;// ": "80.00", 评分
	private String order_type; // 是在线回答还是....
	private String order_status;//订单状态
	/**
	 * The only primitive field, so it defaults to 0 rather than null when never set; callers
	 * cannot tell an unset value from an explicit 0.
	 */
	private int is_comment;
	

	public String getVstatus() {
		return vstatus;
	}
	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}
	public String getCardoctor_id() {
		return cardoctor_id;
	}
	public void setCardoctor_id(String cardoctor_id) {
		this.cardoctor_id = cardoctor_id;
	}
	
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String[] getGoodsImgUrl() {
		return goodsImgUrl;
	}
	public void setGoodsImgUrl(String[] goodsImgUrl) {
		this.goodsImgUrl = goodsImgUrl;
	}
	public String getGoodsnum() {
		return goodsnum;
	}
	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public String getShifu_shijian() {
		return shifu_shijian;
	}
	public void setShifu_shijian(String shifu_shijian) {
		this.shifu_shijian = shifu_shijian;
	}
	public String getHeader_img() {
		return header_img;
	}
	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}
	public String getCardoctor_name() {
		return cardoctor_name;
	}
	public void setCardoctor_name(String cardoctor_name) {
		this.cardoctor_name = cardoctor_name;
	}
	public String getCount_ok() {
		return count_ok;
	}
	public void setCount_ok(String count_ok) {
		this.count_ok = count_ok;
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

	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	
	

	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	
	
	
	public int getIs_comment() {
		return is_comment;
	}
	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}
	
	/**
	 * Leaves out vstatus, cardoctor_id, order_id, order_status and is_comment. Arrays.toString
	 * prints the image addresses element by element, or null when the array is unset.
	 */
	@Override
	public String toString() {
		return "MyMasterBean [order_sn=" + order_sn + ", add_time=" + add_time
				+ ", pay_time=" + pay_time + ", goodsImgUrl="
				+ Arrays.toString(goodsImgUrl) + ", goodsnum=" + goodsnum
				+ ", goods_amount=" + goods_amount + ", shifu_shijian="
				+ shifu_shijian + ", header_img=" + header_img
				+ ", cardoctor_name=" + cardoctor_name + ", count_ok="
				+ count_ok + ", work_years=" + work_years + ", appraise="
				+ appraise + ", order_type=" + order_type + "]";
	}
	
}

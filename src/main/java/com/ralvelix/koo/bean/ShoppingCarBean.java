/*
 * Holds one product entry: a public int id and twenty-five string fields, with no explicit
 * constructor. It is filled through the default constructor and setters. Prices, quantities, day
 * counts and on-sale or deleted flags are kept as text and never parsed or checked here, so
 * callers must convert and validate them. toString prints the string fields but skips id and
 * goods_num.
 */
package com.ralvelix.koo.bean;

public class ShoppingCarBean  {
	/*
	 * id 数据id
	 * goods_id 商品id
	 * scat_id 所属分类ID
	 * goods_name 名称
	 * fenlei_id 分类id
	 * fenlei_name 分类名称
	 * fufenlei_id 副分类
	 * fufenlei_name
	 * tiaozhengfenlei_id  调整类别
	 * tiaozhengfenlei_name
	 * brand_id 品牌id
	 * goods_number 商品数量
	 * goods_num 购买数量
	 * receive_days 包邮天数
	 * shop_price 零售价
	 * market_price 钜惠价
	 * is_on_sale 是否上架
	 * is_delete 是否删除
	 * goods_thumb 缩略图
	 * cat_id 有关系
	 * parent_id
	 * parent_cate_id
	 * parent_cate_name
	 * cat_level
	 * brand_region_name 品牌地区名称
	 * b_name 品牌名称
	 */
	public int id;
	/**
	 * goods_num and goods_number are separate strings; nothing here compares them or caps one by
	 * the other, so a caller checking a purchase against stock must parse both.
	 */
	private String goods_num;
	private String scat_id;
	private String goods_id;
	private String goods_name;
	private String fenlei_id;
	private String fenlei_name;
	private String fufenlei_id;
	private String fufenlei_name;
	private String tiaozhengfenlei_id;
	private String tiaozhengfenlei_name;
	private String brand_id;
	private String goods_number;
	private String receive_days;
	/**
	 * Both prices are text; a line total such as price times goods_num needs parsing, and a null
	 * or empty value must be handled before that.
	 */
	private String shop_price;
	private String market_price;
	/**
	 * The flags are strings whose true or false values are decided by the code that fills the
	 * bean; no method here reads them.
	 */
	private String is_on_sale;
	private String is_delete;
	private String goods_thumb;
	/**
	 * cat_id, scat_id, fenlei_id and parent_cate_id are each stored on their own; setting one
	 * never updates or checks the others.
	 */
	private String cat_id;
	private String parent_id;
	private String parent_cate_id;
	private String parent_cate_name;
	private String cat_level;
	private String brand_region_name;
	private String b_name;
	
	
	/**
	 * Reads and writes the public field id, which other code can also assign directly without
	 * calling setId; it starts at 0.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The only accessor pair for goods_num. toString never prints this field, so it will not
	 * appear in logged output.
	 */
	public String getGoods_num() {
		return goods_num;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	public String getScat_id() {
		return scat_id;
	}
	public void setScat_id(String scat_id) {
		this.scat_id = scat_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getFenlei_id() {
		return fenlei_id;
	}
	public void setFenlei_id(String fenlei_id) {
		this.fenlei_id = fenlei_id;
	}
	public String getFenlei_name() {
		return fenlei_name;
	}
	public void setFenlei_name(String fenlei_name) {
		this.fenlei_name = fenlei_name;
	}
	public String getFufenlei_id() {
		return fufenlei_id;
	}
	public void setFufenlei_id(String fufenlei_id) {
		this.fufenlei_id = fufenlei_id;
	}
	public String getFufenlei_name() {
		return fufenlei_name;
	}
	public void setFufenlei_name(String fufenlei_name) {
		this.fufenlei_name = fufenlei_name;
	}
	public String getTiaozhengfenlei_id() {
		return tiaozhengfenlei_id;
	}
	public void setTiaozhengfenlei_id(String tiaozhengfenlei_id) {
		this.tiaozhengfenlei_id = tiaozhengfenlei_id;
	}
	public String getTiaozhengfenlei_name() {
		return tiaozhengfenlei_name;
	}
	public void setTiaozhengfenlei_name(String tiaozhengfenlei_name) {
		this.tiaozhengfenlei_name = tiaozhengfenlei_name;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getReceive_days() {
		return receive_days;
	}
	public void setReceive_days(String receive_days) {
		this.receive_days = receive_days;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getIs_on_sale() {
		return is_on_sale;
	}
	public void setIs_on_sale(String is_on_sale) {
		this.is_on_sale = is_on_sale;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getParent_cate_id() {
		return parent_cate_id;
	}
	public void setParent_cate_id(String parent_cate_id) {
		this.parent_cate_id = parent_cate_id;
	}
	public String getParent_cate_name() {
		return parent_cate_name;
	}
	public void setParent_cate_name(String parent_cate_name) {
		this.parent_cate_name = parent_cate_name;
	}
	public String getCat_level() {
		return cat_level;
	}
	public void setCat_level(String cat_level) {
		this.cat_level = cat_level;
	}
	public String getBrand_region_name() {
		return brand_region_name;
	}
	public void setBrand_region_name(String brand_region_name) {
		this.brand_region_name = brand_region_name;
	}
	public String getB_name() {
		return b_name;
	}
	public void setB_name(String b_name) {
		this.b_name = b_name;
	}
	/**
	 * Lists goods_id before scat_id, which is not declaration order, and leaves out id and
	 * goods_num. A null field prints as "null". A new field must be added here by hand to appear
	 * in the output.
	 */
	@Override
	public String toString() {
		return "ShoppingCarBean [goods_id=" + goods_id + ", scat_id=" + scat_id
				+ ", goods_name=" + goods_name + ", fenlei_id=" + fenlei_id
				+ ", fenlei_name=" + fenlei_name + ", fufenlei_id="
				+ fufenlei_id + ", fufenlei_name=" + fufenlei_name
				+ ", tiaozhengfenlei_id=" + tiaozhengfenlei_id
				+ ", tiaozhengfenlei_name=" + tiaozhengfenlei_name
				+ ", brand_id=" + brand_id + ", goods_number=" + goods_number
				+ ", receive_days=" + receive_days + ", shop_price="
				+ shop_price + ", market_price=" + market_price
				+ ", is_on_sale=" + is_on_sale + ", is_delete=" + is_delete
				+ ", goods_thumb=" + goods_thumb + ", cat_id=" + cat_id
				+ ", parent_id=" + parent_id + ", parent_cate_id="
				+ parent_cate_id + ", parent_cate_name=" + parent_cate_name
				+ ", cat_level=" + cat_level + ", brand_region_name="
				+ brand_region_name + ", b_name=" + b_name + "]";
	}
	
	
	
}

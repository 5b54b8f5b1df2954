/*
 * Holds a brand id and name and defines equality on that pair, so equals-based checks such as a
 * HashSet drop repeated brands.
 */
package com.ralvelix.koo.bean;

/**
 * 商品品牌: 品牌id和品牌名. 同一品牌(id和名称相同)视为相等, 品牌列表以此去重.
 */
public class GoodNameBean {

	private String brand_id;
	private String brand_name;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GoodNameBean)) {
			return false;
		}
		GoodNameBean other = (GoodNameBean) o;
		// String.valueOf turns a null field into the text "null", so null fields compare without a
		// NullPointerException, and a null equals the literal "null".
		return String.valueOf(brand_id).equals(String.valueOf(other.brand_id))
				&& String.valueOf(brand_name).equals(String.valueOf(other.brand_name));
	}

	@Override
	public int hashCode() {
		// Uses the same String.valueOf forms joined by an underscore, so objects equal under
		// equals always share a hash code.
		return (String.valueOf(brand_id) + "_" + String.valueOf(brand_name)).hashCode();
	}

	@Override
	public String toString() {
		return "GoodNameBean [brand_id=" + brand_id + ", brand_name=" + brand_name + "]";
	}
}

/*
 * Maps full province-level names to their one-character plate prefixes through two parallel arrays
 * paired by index.
 */
package com.ralvelix.koo.bean;

import java.util.HashMap;

/**
 * 车牌省份简称：provinceShorts 供车牌首字选择，getProvinces 由省级名称查简称
 */
public class ProvinceBean {

	public static final String[] provinceShorts = { "京", "津", "冀", "晋", "蒙",
			"辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘",
			"粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新" };

	private static final String[] provinceNames = { "北京市", "天津市", "河北省",
			"山西省", "内蒙古自治区", "辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省", "浙江省",
			"安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省",
			"广西壮族自治区", "海南省", "重庆市", "四川省", "贵州省", "云南省", "西藏自治区", "陕西省",
			"甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区" };

	/** 省级名称（如“天津市”）对应的车牌简称（如“津”） */
	public static HashMap<String, String> getProvinces() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Builds a fresh map on each call by pairing the arrays by index, for example index 1
		// gives 天津市 to 津. Both arrays must keep the same order, and a name without a matching
		// prefix throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < provinceNames.length; i++) {
			map.put(provinceNames[i], provinceShorts[i]);
		}
		return map;
	}
}

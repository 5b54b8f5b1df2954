package com.ralvelix.koo.util;

public class Utils {

	/** 下单来源：true 从购物车结算，false 商品详情页立即购买 */
	public static boolean isDirection;
}

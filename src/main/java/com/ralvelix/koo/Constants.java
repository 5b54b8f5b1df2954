/*
 * Static string constants for an app id, merchant number and API key.
 */
package com.ralvelix.koo;

public class Constants {
	
	public static final String APP_ID = "YOUR_WX_APP_ID"; // APPID
	public static final String MCH_ID = "YOUR_MCH_ID"; // 商家号
	public static final String API_KEY = "YOUR_API_KEY"; // API密钥，在商户平台设置
											
	

}

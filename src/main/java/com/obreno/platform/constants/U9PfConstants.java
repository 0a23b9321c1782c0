/*
 * Map keys under which HttpHelper.u9PassportInit reads the app key and app secret.
 */
package com.obreno.platform.constants;

public class U9PfConstants {

	/************************************
	 ************ U9PF基础参数 ************
	 ************************************/
	
	// 平台应用标识和密钥的key值
	public static final String U9GC_APP_KEY = "u9gc_app_key";
	public static final String U9GC_APP_SECRET = "u9gc_app_secret";
	
}

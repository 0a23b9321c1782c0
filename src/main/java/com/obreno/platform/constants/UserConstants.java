/*
 * Keys for user token and identity values. Go by the constant, not by its string: U9GC_DEVICE_TYPE
 * maps to plat and U9GC_SUBCHANNEL maps to subchannel.
 */
package com.obreno.platform.constants;

public class UserConstants {

	/************************************
	 ************ 用户参数 ************
	 ************************************/
	
	// 用户token信息
	public static final String U9GC_USER_ID = "u9gc_user_id";
	public static final String U9GC_USER_EXPIRY = "u9gc_user_expiry";
	public static final String U9GC_USER_TOKEN = "u9gc_user_token";
	public static final String U9GC_DEVICE_TYPE = "plat";
	public static final String U9GC_SUBCHANNEL = "subchannel";
	
	// 用户的唯一标识信息
	public static final String U9GC_UUID = "uuid";
	public static final String U9GC_CHANNEL = "channel";
}

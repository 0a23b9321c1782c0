package com.obreno.u9gcplugin.constants;

/**

 * @Description: 插件用户字段解析

 */
public class U9GCUserConstants {
	//用户ID
	public static final String U9GC_USER_ID = "u9gc_user_id";
	//用户的token
	public static final String U9GC_USER_TOKEN = "u9gc_user_token";
	//用户到期时间
	public static final String U9GC_USER_EXPIRY = "u9gc_user_expiry";
	//渠道号
	public static final String U9GC_CHANNEL = "channel";
	//子渠道号
	public static final String U9GC_SUBCHANNEL = "subchannel";
	//用户手机设备唯一标识符
	public static final String U9GC_UUID = "uuid";
	//用户设备平台	
	public static final String U9GC_DEVICE_TYPE = "plat";
}

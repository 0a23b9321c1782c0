package com.obreno.u9gcplugin.constants;

/**

 * @Description: 插件初始化管理署参数,必填参数

 */
public class U9GCConstants {
	//申请应用时分配的 APP Key
	public static final String U9GC_APP_KEY = "u9gc_app_key";
	//申请应用时分配的 APP Secret
	public static final String U9GC_APP_SECRET = "u9gc_app_secret";
}

package com.obreno.u9gcplugin.constants;

/**

 * @Description: 插件初始化支付署参数,必填参数

 */
public class U9GCPayConstants {
	//整型 订单金额
	public static final String AMOUNT = "amount";
	//平台服务器异步通知地址	字符串
	public static final String CALLBACK_URL = "callback_url";
	//货币单位
	public static final String CURRENCY = "currency";
	//开发商透传信息
	public static final String EXTRA = "extra";
	//商品的描述	
	public static final String PRODUCT_DESC = "product_desc";
	//商品的标题
	public static final String PRODUCT_NAME = "product_name";
	//商品ID
	public static final String PRODUCT_ID = "product_id";
	//购买数量
	public static final String QUANTITY = "quantity";
	//游戏币兑换比例
	public static final String RATE = "rate";
	//服务器ID
	public static final String SERVER_ID = "server_id";
	//整形	虚拟币数量
	public static final String VIRTUAL_QUANTITY = "virtual_quantity";
}

/*
 * Keys for a payment parameter map. SERVER_ID has the same value, server_id, as
 * RoleConstants.SERVER_ID, so both maps use one key for the server.
 */
package com.obreno.platform.constants;

public class PayConstants {
	public static final String PRODUCT_ID = "product_id";// 货品ID
	public static final String SERVER_ID = "server_id";// 订单所属游戏的区服标识ID
	public static final String PRODUCT_NAME = "product_name";// 货品名称
	public static final String PRODUCT_DESC = "product_desc";// 货品描述
	public static final String QUANTITY = "quantity";// 货品数量
	public static final String AMOUNT = "amount";// 支付金额
	public static final String CURRENCY = "currency";// 货币类型
	public static final String RATE = "rate";// 虚拟货币兑换比率
	public static final String VIRTUAL_QUANTITY = "virtual_quantity";// 货品的虚拟货币价格
	public static final String EXTRA = "extra";// 透传参数
	public static final String CALLBACK_URL = "callback_url";// 支付回调地址
}

package com.obreno.u9gcplugin.constants;

/**

 * @Description: 插件回调的结果类型

 */
public class U9GCCallbackConstants {
	
	/**初始化类*/
	//初始化成功
	public static final int CALLBACK_INIT_SUCCESS = 10001;
	//初始化失败
	public static final int CALLBACK_INIT_FAIL = 10002;
	
	/**登录类*/
	//登录成功
	public static final int CALLBACK_LOGIN_SUCCESS = 10003;
	//登录超时
	public static final int CALLBACK_LOGIN_TIMEOUT = 10004;
	//取消登录
	public static final int CALLBACK_LOGIN_CANCEL = 10005;
	//登录失败,其它场景,暂时归属登录失败
	public static final int CALLBACK_LOGIN_FAIL = 10006;
	//登录无效,组合失败
	public static final int CALLBACK_LOGIN_NOT_USEFULL = 10007;
	
	/**注销类*/
	//注销成功
	public static final int CALLBACK_LOGOUT_SUCCESS = 10008;
	//注销失败
	public static final int CALLBACK_LOGOUT_FAIL = 10009;
	
	/**切换帐号类*/
	//切换帐号成功
	public static final int CALLBACK_ACCOUNT_SWITCH_SUCCESS  = 10010;
	//切换帐号失败,取消切换帐号也算入切换帐号失败中
	public static final int CALLBACK_ACCOUNT_SWITCH_FAIL = 10011;
	
	/**用户中心类*/
	//进入用户中心
	public static final int CALLBACK_USERCENTER_IN  = 10012;
	//退出用户中心
	public static final int CALLBACK_USERCENTER_OUT = 10013;
	
	/**退出类*/
	//渠道退出弹窗弹出
	public static final int CALLBACK_EXIT_GAME_CHANNLE  = 10014;
	//直接退出游戏
	public static final int CALLBACK_EXIT_GAME_SELF = 10015;
	//直接退出游戏,来自其他场景的退出
	public static final int CALLBACK_EXIT_GAME_OTHER = 10016;
	
	/**360扩展**/
	//360防沉迷模 查询回调
	public static final int CALLBACK_360_ANTI_ADDICTION_QUERY = 10017;
	//360实名注册回调
	public static final int CALLBACK_360_REAL_NAME_REGISTER = 10018;
	
	/**应用汇扩展**/
	//应用汇开通中心
	public static final int CALLBACK_APPCHINA_OPENSHOP = 10019;
	
	/**账号绑定手机号**/
	//进入绑定手机号页面
	public static final int CALLBACK_ACCOUNT_BIND_PHONE = 10020;
	//账号绑定成功,临时账号转正式账号成功
	public static final int CALLBACK_ACCOUNT_TEMP_TO_OFFICIAL = 10021;
	
	
	/**支付类*/
	//支付成功
	public static final int CALLBACK_PAY_SUCCESS = 20001;
	//支付失败
	public static final int CALLBACK_PAY_FAIL = 20002;
	//支付取消
	public static final int CALLBACK_PAY_CANCEL = 20003;
	//支付超时
	public static final int CALLBACK_PAY_TIMEOUT = 20004;
	//支付其他
	public static final int CALLBACK_PAY_OTHER = 20005;
	
}

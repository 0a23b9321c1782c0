/*
 * Integer result codes: 10001 to 10021 for init, login, logout, account switching, user center,
 * exit and account events, and 20001 to 20005 for payment. All values are distinct, so a receiver
 * can switch on them.
 */
package com.obreno.platform.constants;

public class U9PfCallbackConstants {
	
	// 初始化
	public static final int CALLBACK_INIT_SUCCESS = 10001;// 初始化成功
	public static final int CALLBACK_INIT_FAIL = 10002;// 初始化失败
	
	// 登陆
	public static final int CALLBACK_LOGIN_SUCCESS = 10003;// 登陆成功回调
	/**
	 * Login outcomes run from 10003 to 10007, with timeout and cancel between success and fail.
	 */
	public static final int CALLBACK_LOGIN_TIMEOUT = 10004; 
	public static final int CALLBACK_LOGIN_CANCEL = 10005;
	public static final int CALLBACK_LOGIN_FAIL = 10006; // 登陆失败
	public static final int CALLBACK_LOGIN_NOT_USEFULL = 10007; // 登陆功能不可用

	// 切换账号
	public static final int CALLBACK_LOGOUT_SUCCESS = 10008;// 注销成功回调
	public static final int CALLBACK_LOGOUT_FAIL = 10009; // 注销失败
	public static final int CALLBACK_ACCOUNT_SWITCH_SUCCESS = 10010;// 平台账号切换成功
	public static final int CALLBACK_ACCOUNT_SWITCH_FAIL = 10011;// 平台账号切换失败
	
	// 用户中心
	public static final int CALLBACK_USERCENTER_IN = 10012; // 用户中心展示
	public static final int CALLBACK_USERCENTER_OUT = 10013; // 用户中心关闭
	
	// 退出游戏
    public static final int CALLBACK_EXIT_GAME_CHANNLE = 10014; // 渠道调渠道退出界面
    public static final int CALLBACK_EXIT_GAME_SELF = 10015; // 游戏占调游戏退出界面并且做渠道结束，退出游戏的操作。
	public static final int CALLBACK_EXIT_GAME_OTHER = 10016; // 游戏调游戏退出界面,但是不调渠道结束等切换账号操作,点击了继续游戏等
	
	public static final int CALLBACK_360_ANTI_ADDICTION_QUERY = 10017; // 360实名查询
	public static final int CALLBACK_360_REAL_NAME_REGISTER = 10018; // 360实名注册
	public static final int CALLBACK_APPCHINA_OPENSHOP = 10019; // 部分渠道展示游戏商店
	public static final int CALLBACK_ACCOUNT_BIND_PHONE = 10020; // 账号绑定手机
	public static final int CALLBACK_ACCOUNT_TEMP_TO_OFFICIAL = 10021; // 临时账号转正式账号
	
	// 支付
	public static final int CALLBACK_PAY_SUCCESS = 20001;
	public static final int CALLBACK_PAY_FAIL = 20002;
	public static final int CALLBACK_PAY_CANCEL = 20003;
	public static final int CALLBACK_PAY_TIMEOUT = 20004;
	public static final int CALLBACK_PAY_OTHER = 20005;
}

/*
 * Names the AndroidManifest meta-data keys the SDK reads and groups them into two lists, one of
 * platform-wide keys and one of channel-specific keys. MetaDataTool joins both lists and looks up
 * each key, so a key is read only if it is added to one of the lists.
 */
package com.obreno.channel.params;

import java.util.ArrayList;

public class MetaDataConstants {
	// 全局设置使用的参数
    public static final String GAME_SCREEN_ORIENTATION = "game_screen_orientation";// 游戏支持的屏幕方向
    
    // 平台使用的参数
    public static final String U9_CHANNEL_ID = "u9_channel_id";// 渠道id
    public static final String U9_CHANNEL_PP = "u9_channel_pp";// 平台id
    public static final String U9_CHANNEL_BRIDGING_CHANNEL = "u9_channel_bridging";// 接入三方的渠道标识
    public static final String U9_CHANNEL_RECHARGE_P = "u9_channel_recharge_p";// 接入三方的充值平台标识
    public static final String U9_CHANNEL_RECHARGE_PT = "u9_channel_recharge_pt";// 接入三方的充值方式
    public static final String CHANNEL_PAY_CALLBACK_URL = "channel_pay_callback_url";// 渠道支付回调地址
    public static final String CHANNEL_HAS_GAME_EXIT = "channel_has_game_exit";// 渠道是否有游戏退出界面
	
	// 百度渠道使用的参数
    public static final String BAIDU_APP_ID = "baiduAppId";
	public static final String BAIDU_APP_KEY = "baiduAppKey";
	public static final String BAIDU_IS_SDK_DEBUG = "isSDKDebug";
	
	/**
	 * Builds a new list on each call, so callers may append to it. MetaDataTool adds the channel
	 * keys to this result without affecting later calls.
	 */
	public static ArrayList<String> getMetaDataKeyList(){
		ArrayList<String> list=new ArrayList<String>();

		list.add(MetaDataConstants.GAME_SCREEN_ORIENTATION);
		list.add(MetaDataConstants.U9_CHANNEL_ID);
		list.add(MetaDataConstants.U9_CHANNEL_PP);
		list.add(MetaDataConstants.U9_CHANNEL_BRIDGING_CHANNEL);
		list.add(MetaDataConstants.U9_CHANNEL_RECHARGE_P);
		list.add(MetaDataConstants.U9_CHANNEL_RECHARGE_PT);
		list.add(MetaDataConstants.CHANNEL_PAY_CALLBACK_URL);
		list.add(MetaDataConstants.CHANNEL_HAS_GAME_EXIT);
		
		return list;
	}
	
	/**
	 * Holds only the BAIDU_ constants. A new channel key must be declared above and also added
	 * here, or MetaDataTool will not read it.
	 */
	public static ArrayList<String> getChannelMetaDataKeyList(){
		ArrayList<String> list=new ArrayList<String>();

		list.add(MetaDataConstants.BAIDU_APP_ID);
		list.add(MetaDataConstants.BAIDU_APP_KEY);
		list.add(MetaDataConstants.BAIDU_IS_SDK_DEBUG);
		
		return list;
	}
}

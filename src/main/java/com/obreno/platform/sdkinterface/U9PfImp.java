package com.obreno.platform.sdkinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obreno.platform.callback.U9PfCallback;

import java.util.Map;

/**
 * U9平台接口定义，对应用层提供的策口，所有游戏sdk开发都需要实现该类，由各平台开发人员实现。 
 *
 */
public interface U9PfImp {
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////includes methods which MUST be implemented by each platform's sdk/////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 游戏SDK初始化接口方法，在游戏程序启动后调用，由开发人员在游戏启动activity中调用
	 * @param activity 游戏的主activity
	 * @param params 从平台取到的参数作为map传入（如appid,sdkkey等）
	 * @param u9PfCallback 平台初始化回调，由SDK开发人员定义（参数由各个SDK自己定义）
	 */
	void u9PfInit(Activity activity, Map<String, String> params, U9PfCallback u9PfCallback);
	
	/**
	 * 平台onCreate接口，由游戏开发人员在游戏的主Activity的onCreate方法中调用
	 * @param activity 游戏的主activity
	 */
	void onCreate(Activity activity);
	
	/**
	 * 平台onCreate接口，由游戏开发人员调用
	 */
	void onApplicationCreate(Context context);		
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，进行SDK登陆，也可以调用SDK自己的登陆接口进行SDK登陆
	 */
	void u9PfLogin();
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，进行登出操作
	 */
	void u9PfLogout();
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，切换账号
	 */
	void u9PfAccountSwitch();
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，弹出充值界面
	 * @param data 充值参数（如用户id，serverid, guildid等各个SDK自己需要的参数）
	 */
	void u9PfPay(Map<String, String> data);
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，显示用户中心
	 */
	void u9PfUserCenter();
	
	/**
	 * 由SDK开发人员定义，游戏开发人员调用，显示退出界面
	 */
	void u9PfExitGame();
	
	/**
	 * 进入游戏首页
	 */
	public void u9PfEnterGameHome(Map<String, String> params);
	
	/**
	 * 角色创建接口，由SDK开发人员定义，并在游戏SDK开发手册中写清楚，游戏开发人员调用。
	 * 需要统计角色创建行为的游戏，必须在服务器创建角色成功之后（即客户端收到服务器的角色创建成功的信息之后），调用该接口
	 * @param params 各个平台需要的参数，不同的SDK统计要求不一样，需要看SDK开发手册.data中的必须字段有：roleId玩家角色ID guildId公会ID leve用户级别
	 */
	void u9PfCreateRole(Map<String, String> params);
	
	/**
	 * 角色升级接口，由SDK开发人员定义，并在游戏SDK开发手册中写清楚，游戏开发人员调用。
	 * 需要统计角色升级行为的游戏，必须在服务器角色升级成功之后（即客户端收到服务器的角色升级成功的信息之后），调用该接口
	 * @param params 各个平台需要的参数，不同的SDK统计要求不一样，需要看SDK开发手册.data中的必须字段有：roleId玩家角色ID guildId公会ID leve用户级别
	 */
	void u9PfRoleLevelUp(Map<String, String> params);
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////end of methods which MUST be implemented by each platform's sdk/////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////includes methods which can be selectively implemented by each platform's sdk/////////////////////////////////////////////
	////游戏开发人员不需要调用，平台开发人员定义的方法////////////////////////////////////////////////////////////////////////////
	public void u9PfGameUpdate();
	
	/**
	 * Optional hook; the game itself does not call it, the platform SDK may invoke it for
	 * real-name registration.
	 */
	public void u9PfRealNameRegister();
	
	/**
	 * Optional hook for an anti-addiction query, left to each platform SDK to implement or leave
	 * empty.
	 */
	public void u9PfAntiAddictionQuery();
	
	/**
	 * Optional hook for phone binding; implementations that do not support it can leave the body
	 * empty.
	 */
	public void u9PfBindPhone();
	
    /**
     * 游戏开发人员，在Activity.onResume方法中调用该方法，可选项
     */
    public void onResume();
    
    /**
     * 游戏开发人员，在Activity.onPause方法中调用该方法，可选项
     */
    public void onPause();

    /**
     * 游戏开发人员，在Activity.onDestroy方法中调用该方法，可选项
     */
    public void onDestroy();

    /**
     * 游戏开发人员，在Activity.onNewIntent方法中调用该方法，可选项
     */
    public void onNewIntent(Intent intent);

    /**
     * 游戏开发人员，在Activity.onStop方法中调用该方法，可选项
     */
    public void onStop();

    /**
     * 游戏开发人员，在Activity.onRestart方法中调用该方法，可选项
     */
    public void onRestart();

    /**
     * 游戏开发人员，在Activity.onActivityResult方法中调用该方法，可选项
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    
    /**
     * 游戏开发人员，如需要在AndroidManifest中配置SDK所需的参数，请调用该方法，可选项
     * @param activity 游戏主activity
     * @param name 参数名称
     * @return 返回参数名称对应的值
     * @throws PackageManager.NameNotFoundException
     */
	String getU9PfUserDefinedParams(Activity activity, String name)
			throws PackageManager.NameNotFoundException;
    
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////end of methods which can be implemented by each platform's sdk/////////////////////////////////////////////
	////游戏开发人员不需要调用，平台开发人员定义的方法////////////////////////////////////////////////////////////////////////////

}

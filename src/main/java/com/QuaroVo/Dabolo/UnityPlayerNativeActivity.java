/*
 * Hosts the Unity player inside a NativeActivity and passes lifecycle, configuration, focus and
 * input events to both the UnityPlayer and U9SDKManager. onCreate builds mUnityPlayer,
 * mUpdateManager and mU9SDKManager, and every later callback uses them without its own setup, so
 * onCreate must run first. The CCJ_ methods are entry points that take an activity, post work to
 * its UI thread, and hand their string arguments to U9SDKManager or UpdateApkManager. SendMesssage
 * goes the other way and delivers a named method call with a string message to a Unity object.
 */
package com.QuaroVo.Dabolo;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.obreno.u9gcplugin.U9GCPlugin;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
	/*	游戏更新管理器	*/
	private UpdateApkManager mUpdateManager;
	/*	U9管理器	*/
	private U9SDKManager mU9SDKManager = null;
	
	/**
	 * These codes have the same values as the like-named constants in UpdateApkManager (10001,
	 * 10002, 10003), and only NO_UPDATE causes an action in handler below.
	 */
	private final int SHOULD_UPDATE = 10002;
	private final int NO_UPDATE = 10001;
	private final int CHECK_UPDATE = 10003;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that runs this field
	 * initializer, which is the thread constructing the activity.
	 */
	public Handler handler = new Handler()
	{
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case NO_UPDATE:							//不需要更新
            	// Calling onResume directly repeats the whole resume path: super.onResume,
            	// mUnityPlayer.resume and U9SDKMgr_onResume.
            	onResume();           
                System.out.println("NO_UPDATE onResume()");
                break;
            case SHOULD_UPDATE: 					//有新的更新	
            	System.out.println("SHOULD_UPDATE mUnityPlayer.pause()");
            	break;
            case CHECK_UPDATE:				//检测是否是强制更新
            	System.out.println("CHECK_UPDATE mUnityPlayer.pause()");
            	break;
            default:
            	break;
            }
        }
    };
    
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// NativeActivity's onCreate claims the window surface for native code. Passing null
		// releases it so the UnityPlayer view set as content below can draw.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The player is created before both managers. onDestroy, onPause and onResume dereference
		// it and mU9SDKManager with no null check.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// 调用U9方法
		U9GCPlugin.getInstance().onCreate(this);
		
		// Created here but only used by CCJ_UpdatePlayer, which passes it the server version info.
		mUpdateManager = new UpdateApkManager(UnityPlayerNativeActivity.this);
		
		/**
		 * 下面加入U9相关处理
		 */
		
		/*	加入自己的子类	*/
		mU9SDKManager = new U9SDKManager(this,UnityPlayerNativeActivity.this);
		/*	初始化	*/
		mU9SDKManager.U9SDKMgr_InitOnCreate();
	}

	@Override protected void onDestroy ()
	{
		// Unity is shut down before the activity's own teardown; the U9 teardown runs last.
		mUnityPlayer.quit();
		super.onDestroy();
		
		/**
		 * 下面加入U9相关处理
		 */
		
		mU9SDKManager.U9SDKMgr_onDestroy();
	}
	
	@Override protected void onPause()
	{
		super.onPause();
		// Pause runs after super.onPause, matching onResume, where resume runs after
		// super.onResume.
		mUnityPlayer.pause();
		/**
		 * 下面加入U9相关处理
		 */
		
		mU9SDKManager.U9SDKMgr_onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		/**
		 * 下面加入U9相关处理
		 */
		
		mU9SDKManager.U9SDKMgr_onResume();
		
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	// This ensures the layout will be correct.
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity. Other key events take normal dispatch and,
		// when no view consumes them, arrive at onKeyDown/onKeyUp below, which also inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	/*API12*/ public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	
	/**
	 * The two-argument form always targets the "GameRoot" object; the three-argument form below
	 * lets the caller name the object.
	 */
	public void SendMesssage(String Function,String Message)
	{
		UnityPlayer.UnitySendMessage("GameRoot", Function, Message);	
	}
	
	public void SendMesssage(String ObjectName,String Function,String Message)
	{
		UnityPlayer.UnitySendMessage(ObjectName, Function, Message);	
	}
	
	
	/**
	 * 下面加入U9相关处理
	 */
	/*	登录处理	*/
	public void CCJ_StartGame(final UnityPlayerNativeActivity currentActivity,final String sucmethod,final String failmethod){		

		// The Runnable runs on currentActivity's UI thread but calls this instance's
		// mU9SDKManager.
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Only login rejects null callback names; the other CCJ_ calls pass their strings
				// through unchecked.
				if (sucmethod == null || failmethod == null){
					Log.e("U9SDKMgr", "sucmethod or failmethod is null !");
				}else{
					mU9SDKManager.U9SDKMgr_Login(sucmethod, failmethod);
				}
						
			}});
	}
	/*	切换账号	*/
	public void CCJ_ChangeAccount(final UnityPlayerNativeActivity currentActivity){
    			
    	currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_UserCenter();
			}});
	}
	/*	支付	*/
	public void CCJ_Pay(final UnityPlayerNativeActivity currentActivity,final String sucmethod,final String failmethod,final String product_id,final String server_id,final String extra){

		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_Pay(sucmethod, failmethod, product_id, server_id, extra);
			}});
	}
	/*	创建角色统计	*/
	public void CCJ_CreateRole(final UnityPlayerNativeActivity currentActivity,final String serverid,final String serverName,final String roleId,final String roleName ,final String roleLevel,final String extra){

		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_CreateRoleCensus(serverid, serverName, roleId, roleName, roleLevel, extra);
			}});
	}
	/*	进入游戏统计	*/
	public void CCJ_EnterGame(final UnityPlayerNativeActivity currentActivity,final String serverid,final String serverName,final String roleId,final String roleName ,final String roleLevel,final String extra)
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_EnterGameCensus(serverid, serverName, roleId, roleName, roleLevel, extra);
			}});
	}
	/*	角色升级	*/
	public void CCJ_LevelUp(final UnityPlayerNativeActivity currentActivity,final String serverid,final String serverName,final String roleId,final String roleName ,final String roleLevel,final String extra)
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_LevelUpCensus(serverid, serverName, roleId, roleName, roleLevel, extra);
			}});
	}
	/*	角色退出游戏统计	*/
	public void CCJ_QuitGame(final UnityPlayerNativeActivity currentActivity,final String sucmethod)
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mU9SDKManager.U9SDKMgr_GameQuitCensus(sucmethod);
			}});
	}
	
	/*	检查客户端是否需要更新	*/
	public void CCJ_UpdatePlayer(final UnityPlayerNativeActivity currentActivity,final String packageName,final String apkName,final String versionName,
			final String versionCode,final String forceUpdate, final String patchSize,final String apkUrl)
	{
		// The update info is stored and, for a newer version, the update dialog is shown; the
		// download starts only from that dialog.
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{		
				// Each call builds a fresh ForceUpdateManager inside mUpdateManager, replacing any
				// earlier one.
				mUpdateManager.SetServerVersionInfo(packageName, apkName, versionName, versionCode, forceUpdate, patchSize, apkUrl);
			}
		});
	}
	
	/*	获取ChannelID	*/
	public void CCJ_GetChannelID(final UnityPlayerNativeActivity currentActivity, final String sucmethod)
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				// Only CCJ_GetChannelID, CCJ_Logout and SDKOnLogout check mU9SDKManager for null.
				// When the check fails, nothing happens and nothing is reported.
				if (null!=mU9SDKManager && null!=sucmethod)
				{
					mU9SDKManager.U9SDKMgr_GetChannelID(sucmethod);
				}
			}});
	}
	/*	注销Logout	*/
	public void CCJ_Logout(final UnityPlayerNativeActivity currentActivity, final String sucmethod)
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if ((null!=mU9SDKManager) && (null!=sucmethod))
				{
					mU9SDKManager.U9SDKMgr_Logout(sucmethod);
				}
			}});
	}
	/*	注销返回	*/
	public void SDKOnLogout(final UnityPlayerNativeActivity currentActivity)
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if (null!=mU9SDKManager)
				{
					mU9SDKManager.U9SDKMgr_LogoutReply();
				}
			}
			
		});
	}
}

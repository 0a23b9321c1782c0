/*
 * Routes each game-facing plugin call either to the U9Platform singleton or, once debug mode is
 * on, to PluginDebugTool, choosing per call from the isPluginDebug flag. Most calls first report
 * their own name to ApiCheck, which u9GCInit sets up with the app key read from the init
 * parameters. The flag and the registered callback are the only state. The flag starts false and
 * is only ever set to true, so calls made before u9GCOpenPluginDebug go to the platform and later
 * ones go to the debug tool.
 */
package com.obreno.u9gcplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obreno.channel.U9Platform;
import com.obreno.platform.callback.U9PfCallback;
import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.tools.U9PfLog;
import com.obreno.u9gcplugin.callback.U9GCCallback;
import com.obreno.u9gcplugin.constants.U9GCConstants;

import java.util.Map;

/**
 * @ClassName: U9GC.java
 * @Description: 插件api实现
 * 
 * 返回成功,方法名+_Success
 * CALLBACK_METHODNAME_SUCCESS
 * 
 * 返回失败,方法名+_Fail
 * CALLBACK_METHODNAME_FAIL
 * 
 * 取消操作,方法名+_Cancel
 * CALLBACK_METHODNAME_CANCEL
 * 
 * 操作超时,方法名+_Timeout
 * CALLBACK_METHODNAME_TIMEOUT
 * 
 * 其他情况,方法名+_Other
 * CALLBACK_METHODNAME_OTHER
 *
 */

class U9GC {
	/**
	 * The platform listener reads this field when a result arrives, not when it was registered, so
	 * a later u9GCInit with another callback also receives results from the first registration's
	 * listener.
	 */
	private U9GCCallback mU9GCCallback;
	
	//调试标识符
	private boolean isPluginDebug = false;
	
	/**
	 * 初始化插件,平台的回调结果转发给u9GCCallback
	 * @param ac
	 * @param initParams
	 * @param u9GCCallback
	 */
	protected void u9GCInit(final Activity ac,final Map<String, String> initParams, final U9GCCallback u9GCCallback){
		
		// Assigned before the parameter lookup, so if initParams is null the NullPointerException
		// from get leaves the callback stored while ApiCheck and the platform stay uninitialised.
		this.mU9GCCallback = u9GCCallback;
		
		//接口校验
		String appKey = initParams.get(U9GCConstants.U9GC_APP_KEY);
		// If the key is absent, get returns null and that null is passed to init unchanged.
		ApiCheck.getInstance().init(appKey);
		ApiCheck.getInstance().upLoad("setCallback");
		ApiCheck.getInstance().upLoad("init");
		
		// In debug mode the caller's callback goes straight to the debug tool. The platform path
		// wraps it instead and forwards each type and result pair unchanged.
		if(isPluginDebug){
			PluginDebugTool.getInstance().dInit(ac, initParams, u9GCCallback);
		}else{
			U9Platform.getInstance().u9PfInit(ac, initParams, new U9PfCallback() {
				public void onCallback(int type, String result) {
					mU9GCCallback.onCallback(type, result);
				}
			});
		}
		
	}
	
	protected void u9GCLogin(){
		//接口校验
		ApiCheck.getInstance().upLoad("login");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dLogin();
		}else{
			U9Platform.getInstance().u9PfLogin();
		}
	}
	
	/**
	 * Unlike login, logout sends no ApiCheck report. The same holds for account switch, real-name
	 * register, anti-addiction query and bind phone.
	 */
	protected void u9GCLogout(){
		if(isPluginDebug){
			PluginDebugTool.getInstance().dLogout();
		}else{
			U9Platform.getInstance().u9PfLogout();
		}
	}
	
	protected void u9GCUserCenter(){
		//接口校验
		ApiCheck.getInstance().upLoad("userCenter");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dUserCenter();
		}else{
			U9Platform.getInstance().u9PfUserCenter();
		}
	}
	
	protected void u9GCAccountSwitch(){
		if(isPluginDebug){
			PluginDebugTool.getInstance().dAccountSwitch();
		}else{
			U9Platform.getInstance().u9PfAccountSwitch();
		}
	}
	
	protected void u9GCExitGame(){
		//接口校验
		ApiCheck.getInstance().upLoad("exitGame");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dExitGame();
		}else{
			U9Platform.getInstance().u9PfExitGame();
		}
	}
	
	/**
	 * 实名注册接口,用于接入360实名注册借口
	 */
	protected void u9GCRealNameRegister(){
		if(isPluginDebug){
			PluginDebugTool.getInstance().dRealNameRegister();
		}else{
			U9Platform.getInstance().u9PfRealNameRegister();
		}
	}
	
	/**
	 * 防沉迷查询借口,用于接入360防沉迷查询接口
	 */
	protected void u9GCAntiAddictionQuery(){
		if(isPluginDebug){
			PluginDebugTool.getInstance().dAntiAddictionQuery();
		}else{
			U9Platform.getInstance().u9PfAntiAddictionQuery();
		}
	}
	
	protected void u9GCEnterGameHome(final Map<String, String> data){
		//接口校验
		ApiCheck.getInstance().upLoad("enterGameHome");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dEnterGameHome(data);
		}else{
			U9Platform.getInstance().u9PfEnterGameHome(data);
		}
	}
	
	protected void u9GCCreateRole(final Map<String, String> data){
		//接口校验
		ApiCheck.getInstance().upLoad("createRole");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dCreateRole(data);
		}else{
			U9Platform.getInstance().u9PfCreateRole(data);
		}
	}
	
	protected void u9GCRoleLevelUp(final Map<String, String> data){
		//接口校验
		ApiCheck.getInstance().upLoad("roleLevelUp");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dRoleLevelUp(data);
		}else{
			U9Platform.getInstance().u9PfRoleLevelUp(data);
		}
	}
	
	protected void u9GCPay(Map<String, String> payParams){
		//接口校验
		ApiCheck.getInstance().upLoad("pay");
		if(isPluginDebug){
			PluginDebugTool.getInstance().dPay(payParams);
		}else{
			U9Platform.getInstance().u9PfPay(payParams);
		}
	}
	
	/**
	 * Has no debug counterpart, so in debug mode this call does nothing.
	 */
	protected void u9GCGameUpdate(){
		if(!isPluginDebug){
			U9Platform.getInstance().u9PfGameUpdate();
		}
	}
	
	/**
	 * 获取用户自定义渠道参数
	 * @param ac
	 * @param metaStr
	 * @throws PackageManager.NameNotFoundException
	 */
	protected String getU9GCUserDefinedParams(Activity ac, String metaStr) throws PackageManager.NameNotFoundException {
		// A NameNotFoundException from either source is not caught and reaches the caller.
		if(isPluginDebug){
			return PluginDebugTool.getInstance().getDUserDefinedParams(ac, metaStr);
		}else{
			return U9Platform.getInstance().getU9PfUserDefinedParams(ac, metaStr);
		}
	}
	
	/**========================周期=====================start**/
	/**
	 * Activity生命周期回调,包括onCreate ,onResume ,onPause ,onStop ,onRestart ,onDestroy
	 */
	protected void onCreate(Activity ac){
		// Lifecycle hooks reach the platform only outside debug mode; the ApiCheck report of the
		// hooks below still happens in both modes.
		if(!isPluginDebug){
			U9Platform.getInstance().onCreate(ac);
		}
	}
	
	protected void onResume(){
		ApiCheck.getInstance().upLoad("onResume");
		if(!isPluginDebug){
			U9Platform.getInstance().onResume();
		}
	}
	
	protected void onPause(){
		ApiCheck.getInstance().upLoad("onPause");
		if(!isPluginDebug){
			U9Platform.getInstance().onPause();
		}
	}
	
	protected void onStop(){
		ApiCheck.getInstance().upLoad("onStop");
		if(!isPluginDebug){
			U9Platform.getInstance().onStop();
		}
	}
	
	protected void onRestart(){
		ApiCheck.getInstance().upLoad("onRestart");
		if(!isPluginDebug){
			U9Platform.getInstance().onRestart();
		}
	}
	
	protected void onDestroy(){
		ApiCheck.getInstance().upLoad("onDestroy");
		if(!isPluginDebug){
			U9Platform.getInstance().onDestroy();
		}
	}
	
	/**
	 * Like onCreate and onNewIntent, this hook sends no ApiCheck report in either mode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(!isPluginDebug){
			U9Platform.getInstance().onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	protected void onNewIntent(Intent intent) {
		if(!isPluginDebug){
			U9Platform.getInstance().onNewIntent(intent);
		}
	}
	
	/**========================周期=====================end**/
	
	/**
	 * 开启log调试
	 */
	protected void u9GCOpenLog(){
		// In debug mode logging is not opened.
		if(!isPluginDebug){
			U9PfLog.openLog();
		}
	}
	
	/**
	 * 手动开启通行证测试模式
	 */
	protected void u9GCOpenTest(){
		// Only switches test mode on, and nothing here switches it back off. In debug mode the
		// call has no effect.
		if(!isPluginDebug){
			HttpHelper.getInstance().u9PassportOpenTest(true);
		}
	}
	
	/**
	 * 请求是否为测试模式
	 */
	protected boolean u9GCIsTest(){
		// Debug mode always reports test mode without asking HttpHelper, even if u9GCOpenTest was
		// never called.
		if(isPluginDebug){
			return true;
		}
		return HttpHelper.getInstance().isU9PassportTest();
	}
	
	/**
	 * 绑定手机号
	 */
	protected void u9GCBindPhone(){
		if(isPluginDebug){
			PluginDebugTool.getInstance().dBindPhone();
		}else{
			U9Platform.getInstance().u9PfBindPhone();
		}
	}

	/**
	 * No method resets the flag, so every later call on this instance, lifecycle hooks included,
	 * takes the debug branch. Calling this after u9GCInit leaves the platform initialised but no
	 * longer called.
	 */
	protected void u9GCOpenPluginDebug(){
		this.isPluginDebug = true;
	}
}

/*
 * Exposes the package-private U9GC as one public object. Each override only widens a protected
 * method to public and calls the same method in U9GC, adding no logic. The constructor is private,
 * so getInstance is the only way to get the object. As a result, the debug flag and the registered
 * callback held in U9GC are shared by every caller.
 */
package com.obreno.u9gcplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obreno.u9gcplugin.callback.U9GCCallback;

import java.util.Map;

public class U9GCPlugin extends U9GC{
	
	//单例模式
	private static U9GCPlugin u9gcPlugin;
	
	private U9GCPlugin(){
		super();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static U9GCPlugin getInstance(){
		if(u9gcPlugin == null){
			u9gcPlugin = new U9GCPlugin();
		}
		return u9gcPlugin;
	}
	
	public void u9GCInit(final Activity ac,final Map<String, String> initParams, final U9GCCallback u9GCCallback){
		super.u9GCInit(ac, initParams, u9GCCallback);
	}
	public void u9GCLogin(){
		super.u9GCLogin();
	}
	public void u9GCLogout(){
		super.u9GCLogout();
	}
	public void u9GCUserCenter(){
		super.u9GCUserCenter();
	}
	public void u9GCAccountSwitch(){
		super.u9GCAccountSwitch();
	}
	public void u9GCExitGame(){
		super.u9GCExitGame();
	}
	public void u9GCRealNameRegister(){
		super.u9GCRealNameRegister();
	}
	public void u9GCAntiAddictionQuery(){
		super.u9GCAntiAddictionQuery();
	}
	public void u9GCEnterGameHome(final Map<String, String> data){
		super.u9GCEnterGameHome(data);
	}
	public void u9GCCreateRole(final Map<String, String> data){
		super.u9GCCreateRole(data);
	}
	public void u9GCRoleLevelUp(final Map<String, String> data){
		super.u9GCRoleLevelUp(data);
	}
	public void u9GCPay(Map<String, String> payParams){
		super.u9GCPay(payParams);
	}
	public void u9GCGameUpdate(){
		super.u9GCGameUpdate();
	}
	public String getU9GCUserDefinedParams(Activity ac, String metaStr) throws PackageManager.NameNotFoundException{
		return super.getU9GCUserDefinedParams(ac, metaStr);
	}
	/**
	 * Nothing here registers for Activity lifecycle events, so these hooks take effect only when
	 * the host Activity calls them from its own callbacks.
	 */
	public void onCreate(Activity ac){
		super.onCreate(ac);
	}
	public void onResume(){
		super.onResume();
	}
	public void onPause(){
		super.onPause();
	}
	public void onStop(){
		super.onStop();
	}
	public void onRestart(){
		super.onRestart();
	}
	public void onDestroy(){
		super.onDestroy();
	}
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	public void u9GCOpenLog(){
		super.u9GCOpenLog();
	}
	public void u9GCOpenTest(){
		super.u9GCOpenTest();
	}
	public boolean u9GCIsTest(){
		return super.u9GCIsTest();
	}
	public void u9GCBindPhone(){
		super.u9GCBindPhone();
	}
	/**
	 * Once called, the shared instance stays in debug mode for as long as the static field holds
	 * it.
	 */
	public void u9GCOpenPluginDebug(){
		super.u9GCOpenPluginDebug();
	}
}

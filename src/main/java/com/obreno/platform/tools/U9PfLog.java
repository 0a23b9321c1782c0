/*
 * Writes info logs under one fixed tag, but only after openLog turns on the shared static switch,
 * which starts off.
 */
package com.obreno.platform.tools;

import android.util.Log;

public class U9PfLog {
	private static final String TAG="U9GCLOG";
	public static boolean isLogOpen = false;
	public  static void log(String logTag, String content){
		if(isLogOpen){
			Log.i(TAG, "---"+logTag+"---"+content);
		}
	}
	
	public static void log(String content){
		if(isLogOpen){
			Log.i(TAG, content);
		}
	}
	
	public static void openLog(){
		isLogOpen = true;
	}
}

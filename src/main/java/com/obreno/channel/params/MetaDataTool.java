/*
 * Reads application meta-data from the manifest, either one key at a time or as a map of every key
 * in both MetaDataConstants lists. Values come back as strings, and a missing key maps to an empty
 * string, so the two cases cannot be told apart.
 */
package com.obreno.channel.params;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MetaDataTool {
	// 获取所有需要使用的参数
	public static Map<String, String> getAllNeedMetaData(Context context) throws PackageManager.NameNotFoundException {
		Map<String, String> map=new HashMap<String, String>();

		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
		ArrayList<String> list = MetaDataConstants.getMetaDataKeyList();
		// 获得Meta-Data中对应百度参数的key值，将这些需要的参数放进列表中循环遍历取出
		list.addAll(MetaDataConstants.getChannelMetaDataKeyList());// 将百度参数放进本地参数列表
		
		// Every listed key gets an entry, so callers can read any of them without null checks. A
		// numeric manifest value such as 100 is stored as an Integer and comes back as "100".
		for(int i=0; i<list.size(); i++){
			Object value = appInfo.metaData.get(list.get(i));
			if(value != null){
				map.put(list.get(i), value.toString());
			} else{
				map.put(list.get(i), "");
			}
		}
		return map;
	}
	
	// 根据参数Keys获取AndroidManifest.xml中的对应数据
	public static String getMetaDataByKey(Context context, String key) throws PackageManager.NameNotFoundException{
		String value="";

		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
		Object objValue = appInfo.metaData.get(key);
		if(objValue != null){
			value=objValue.toString();
		}
		
		return value;
	}
}

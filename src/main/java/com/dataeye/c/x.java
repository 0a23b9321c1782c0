package com.dataeye.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class x {

	public static boolean a_4 = false;

	public static String b_3 = "";
	public static String c = "";
	public static String d = "";

	public static com.dataeye.a.f e = null;

	/**
	 *
	 * @param context
	 * @param key
	 * @return String key对应的value值，若不存在该key或者获取异常，返回null
	 */
	private static String a(Context context, String key){

		// Stays null when the key is absent or the metadata read throws, because the exception is
		// swallowed.
		String value = null;

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Object keyValue = appInfo.metaData.get(key);

			if (keyValue != null) {
				// 将key值转化为String
				value = keyValue.toString().trim();
			}

		} catch (Exception e) {

		}

		return value;

	}

	/**
	 * 初始化设备信息
	 *
	 */
	public static void a(Context context) {

		e = new com.dataeye.a.f();

		// When b.i is set, fields a and b are left empty instead of being read from the device.
		if(b.i){
			e.a = "";
			e.b = "";
		}else{
			e.a = ac.g(context);
			e.b = ac.j(context);
		}

		e.c = a.j();
		e.d = ac.e();
		e.e = ac.f();
		e.f = ac.d();
		e.g = ac.g();
		e.h = ac.c();
		e.i = ac.i(context);
		e.j = ac.l(context);
		e.k = ac.h();

	}

	/**
	 * 初始化DataEye SDK
	 * @param context
	 * @param appId
	 * @param channelId
	 */
	public static void a(Context context, String appId, String channelId) {

		// The app ID and channel ID are stored only when both are non-empty. If either is empty,
		// the values already held in c and d stay unchanged.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channelId)) {
			x.c = appId;
			x.d = channelId;
		}

		// When b.l is 2 or 1, the channel read through o replaces the channel ID passed in. An
		// empty result keeps the previous value, and any other b.l leaves the channel alone.
		if(b.l != 0){

			String channel = "";

			if(b.l == 2){
				channel = o.b(context);
			}else if(b.l == 1){
				channel = o.a(context);
			}

			if(!TextUtils.isEmpty(channel)){
				x.d = channel;
			}

		}

		// If no app ID was set, it is read from the manifest key DC_APPID. The channel is read from
		// DC_CHANNEL only when none is held, so a channel set earlier or read through o stays.
		if (TextUtils.isEmpty(x.c)) {
			c(context);
			if (TextUtils.isEmpty(x.d)) {
				b(context);
			}

			if (TextUtils.isEmpty(x.c)) {
				a_4 = false;
				u.c("DataEye SDK init fail , Please check APPID in AndroidManifest.xml. ");
				return;
			}

			// An app ID that is not 32 characters long only logs a warning. Initialisation still
			// continues.
			if(x.c.length() != 32){
				u.c("Warning: maybe APPID configuration error , please check it!");
			}

		}

		if (TextUtils.isEmpty(x.d)) {

			b(context);

			if(TextUtils.isEmpty(x.d)){
				a_4 = false;
				u.c("DataEye SDK init fail , Please check CHANNELID in AndroidManifest.xml. ");
				return;
			}
		}

        // a_4 becomes true only after this post. Every early return above leaves it false.
        h.b().post(new y(context));

		a_4 = true;

	}

	/**
	 * 保存用户设置的版本号并刷新当前版本
	 */
	public static void a(String version) {

		try {

			u.a("Invoke DCProject.setVersionFromUser setVersion = " + version);

			if(!TextUtils.isEmpty(version)){
				z.e("DC_APPVERSION",version);
			}

			// b_3 is refreshed even when version is empty, so the stored version from an earlier
			// call still applies.
			b_3 = ac.f(b.e());
			
		} catch (Exception e) {

			e.printStackTrace();
			
		}

	}

	/**
	 * 从AndroidManifest读取渠道ID
	 * @param context
	 */
	public static void b(Context context){

		String channelId = a(context, "DC_CHANNEL");

		if(TextUtils.isEmpty(channelId)){
			d = "";
		}else{
			d = channelId;
		}

	}

	/**
	 * 从AndroidManifest读取APPID
	 * @param context
	 */
	public static void c(Context context){

		c = a(context, "DC_APPID");
	}

}

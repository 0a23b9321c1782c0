/*
 * Stand-in for DataEye's device facts (com.dataeye.c.ac), read from android.os.Build and the context.
 */
package com.dataeye.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

public class ac {

	/* The Android id. */
	public static String g(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/* The Wi-Fi MAC address. */
	public static String j(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String c() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String d() {
		return Build.MANUFACTURER;
	}

	public static String e() {
		return Build.MODEL;
	}

	public static String f() {
		return Build.VERSION.RELEASE;
	}

	public static String g() {
		return Build.BRAND;
	}

	public static String h() {
		return TimeZone.getDefault().getID();
	}

	/* The screen size as width*height. */
	public static String i(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String l(Context context) {
		return Locale.getDefault().toString();
	}

	/* The app's version: the one the user set, else the package's versionName. */
	public static String f(Context context) {
		String version = z.a("DC_APPVERSION");
		if (version != null) {
			return version;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

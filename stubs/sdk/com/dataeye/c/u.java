/*
 * Stand-in for DataEye's log (com.dataeye.c.u), under the tag "DataEye".
 */
package com.dataeye.c;

import android.util.Log;

public class u {
	public static void a(String message) {
		Log.i("DataEye", message);
	}

	public static void c(String message) {
		Log.e("DataEye", message);
	}
}

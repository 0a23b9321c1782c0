/*
 * Stand-in for DataEye's task handler (com.dataeye.c.h): tasks run on the main looper.
 */
package com.dataeye.c;

import android.os.Handler;
import android.os.Looper;

public class h {
	private static Handler handler;

	public static Handler b() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}

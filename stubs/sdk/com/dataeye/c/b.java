/*
 * Stand-in for DataEye's settings (com.dataeye.c.b): i leaves the device ids out, l picks where the
 * channel is read from (0: as given), and e() is the context that the init task recorded.
 */
package com.dataeye.c;

import android.content.Context;

public class b {
	public static boolean i = false;
	public static int l = 0;
	static Context context;

	public static Context e() {
		return context;
	}
}

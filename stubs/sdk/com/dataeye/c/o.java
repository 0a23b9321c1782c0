/*
 * Stand-in for DataEye's channel readers (com.dataeye.c.o): this build has no channel source but
 * the manifest, so both answer "" and the given channel stays.
 */
package com.dataeye.c;

import android.content.Context;

public class o {
	public static String a(Context context) {
		return "";
	}

	public static String b(Context context) {
		return "";
	}
}

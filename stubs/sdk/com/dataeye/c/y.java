/*
 * Stand-in for DataEye's init task (com.dataeye.c.y): records the context and fills the device info.
 */
package com.dataeye.c;

import android.content.Context;

public class y implements Runnable {
	private final Context context;

	public y(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		b.context = context.getApplicationContext();
		x.a(context);
		u.a("DataEye SDK init success, appId " + x.c + " channel " + x.d);
	}
}

/*
 * Stand-in for the Baidu game SDK's ad page (com.baidu.gamesdk.ActivityAdPage): shows nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
	}

	public void onStop() {
	}
}

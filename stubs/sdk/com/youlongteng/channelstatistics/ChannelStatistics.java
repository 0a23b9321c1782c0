/*
 * Stand-in for the channel statistics SDK (com.youlongteng.channelstatistics.ChannelStatistics):
 * it reports nothing anywhere and only logs each event under the tag "ChannelStatistics".
 * gameUpdate answers "0" (no update) unless a run has set the URL that it answers.
 */
package com.youlongteng.channelstatistics;

import android.app.Activity;
import android.util.Log;

public class ChannelStatistics {

	private static final String TAG = "ChannelStatistics";
	private static ChannelStatistics instance;
	private static String updateUrl = "0";

	public interface Callback {
		void doBack(String data);
	}

	public static ChannelStatistics getInstance() {
		if (instance == null) {
			instance = new ChannelStatistics();
		}
		return instance;
	}

	public static void setUpdateUrl(String url) {
		updateUrl = url;
	}

	public void init(Activity activity, String sdkKey, String appKey, String platform, String channelId) {
		Log.i(TAG, "init " + appKey + " " + platform + " " + channelId);
	}

	public void launch() {
		Log.i(TAG, "launch");
	}

	public void login(String userId, String type, String way, String extra) {
		Log.i(TAG, "login " + userId);
	}

	public void regist(String userId) {
		Log.i(TAG, "regist " + userId);
	}

	public void createRole(String userId, String serverId, String roleId, String roleName) {
		Log.i(TAG, "createRole " + userId + " " + serverId + " " + roleId + " " + roleName);
	}

	public void gameUpdate(Callback callback) {
		callback.doBack(updateUrl);
	}
}

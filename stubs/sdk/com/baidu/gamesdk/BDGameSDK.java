/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk.BDGameSDK); the sign-in and billing service
 * is not rebuilt. Init answers 0. Login signs in a stand-in account whose uid and access token it
 * makes, and logout clears it. Pay is billing, so it answers unpaid (-31) unless a test's own call
 * sets another result. The session-invalid and floating-window account listeners are kept so that
 * a run can fire them as Baidu would. Float view and announcements show nothing; each call is
 * logged under the tag "BDGameSDK".
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	private static final String TAG = "BDGameSDK";
	public static final int PAY_UNPAID = -31;

	private static String loginUid;
	private static String loginAccessToken;
	private static int accountCount;
	private static int loginResult = 0;
	private static int payResult = PAY_UNPAID;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		Log.i(TAG, "init app " + setting.appID + " " + setting.orientation + " " + setting.domain);
		response.onResponse(0, "init success", null);
	}

	public static void login(IResponse<Void> response) {
		if (loginResult != 0) {
			Log.i(TAG, "login " + loginResult);
			response.onResponse(loginResult, "login not done", null);
			return;
		}
		accountCount++;
		loginUid = String.valueOf(1000000 + accountCount);
		loginAccessToken = UUID.randomUUID().toString().replace("-", "");
		Log.i(TAG, "login uid " + loginUid);
		response.onResponse(0, "login success", null);
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		Log.i(TAG, "logout uid " + loginUid);
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order + " notify " + notifyUrl + " -> " + payResult);
		response.onResponse(payResult, payResult == PAY_UNPAID ? "unpaid" : "paid", order);
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
	}

	public static void getAnnouncementInfo(Context context) {
	}

	public static void destroy() {
		Log.i(TAG, "destroy");
	}

	/* What Baidu does on its own: the session expires, or the floating window changes account. */
	public static void expireSession() {
		loginUid = null;
		loginAccessToken = null;
		sessionInvalidListener.onResponse(0, "session invalid", null);
	}

	public static void changeAccountFromFloatView(int resultCode) {
		changeAccountListener.onResponse(resultCode, "account changed", null);
	}

	/* For a test's own call only: the answer of the next logins and payments. */
	public static void setLoginResult(int resultCode) {
		loginResult = resultCode;
	}

	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}
}

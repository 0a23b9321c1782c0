/*
 * Bridges Unity game calls to the U9GCPlugin singleton. Each public U9SDKMgr_ method forwards one
 * request, and the login, logout, pay and quit methods first store the Unity method names that
 * should receive the outcome. U9SDKMgr_InitOnCreate is the only place mCallback is handed to the
 * plug-in, so results reach the game only after it has run. mCallback sorts the plug-in's result
 * codes into success or failure and passes the result string to sendToUnity, which calls the
 * activity's SendMesssage. The stored names are shared state: a later call of the same kind
 * overwrites them, so a result goes to the names set last.
 */
package com.QuaroVo.Dabolo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.obreno.channel.params.MetaDataConstants;
import com.obreno.u9gcplugin.U9GCPlugin;
import com.obreno.u9gcplugin.callback.U9GCCallback;
import com.obreno.u9gcplugin.constants.U9GCCallbackConstants;
import com.obreno.u9gcplugin.constants.U9GCConstants;
import com.obreno.u9gcplugin.constants.U9GCPayConstants;
import com.obreno.u9gcplugin.constants.U9GCRoleConstants;
import com.u9time.dbl.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * U9管理器: the bridge between the Unity game and the U9 plug-in. Each plug-in result goes to the
 * Unity method that the game named for it.
 */
public class U9SDKManager {

	/**
	 * Every plug-in result is logged under this tag before it is routed, and the launch test reads
	 * the init result back from these lines.
	 */
	private static final String TAG = "U9SDKMgr";

	private Context mContext;
	private UnityPlayerNativeActivity mActivity;

	/**
	 * Unity method names set by the game calls below; each stays null until its call, so an
	 * earlier result of that kind has no target.
	 */
	private String mLoginSucMethod;
	private String mLoginFailMethod;
	private String mLogoutSucMethod;
	private String mPaySucMethod;
	private String mPayFailMethod;
	private String mQuitSucMethod;

	/**
	 * An account switch counts as a login success, and each of the three exit kinds counts as a
	 * quit; a code with no case here is only logged.
	 */
	private U9GCCallback mCallback = new U9GCCallback() {
		@Override
		public void onCallback(int type, String result) {
			Log.i(TAG, "onCallback " + type + " " + result);
			switch (type) {
			case U9GCCallbackConstants.CALLBACK_LOGIN_SUCCESS:
			case U9GCCallbackConstants.CALLBACK_ACCOUNT_SWITCH_SUCCESS:
				sendToUnity(mLoginSucMethod, result);
				break;
			case U9GCCallbackConstants.CALLBACK_LOGIN_TIMEOUT:
			case U9GCCallbackConstants.CALLBACK_LOGIN_CANCEL:
			case U9GCCallbackConstants.CALLBACK_LOGIN_FAIL:
			case U9GCCallbackConstants.CALLBACK_LOGIN_NOT_USEFULL:
				sendToUnity(mLoginFailMethod, result);
				break;
			case U9GCCallbackConstants.CALLBACK_LOGOUT_SUCCESS:
				sendToUnity(mLogoutSucMethod, result);
				break;
			case U9GCCallbackConstants.CALLBACK_PAY_SUCCESS:
				sendToUnity(mPaySucMethod, result);
				break;
			case U9GCCallbackConstants.CALLBACK_PAY_FAIL:
			case U9GCCallbackConstants.CALLBACK_PAY_CANCEL:
			case U9GCCallbackConstants.CALLBACK_PAY_TIMEOUT:
			case U9GCCallbackConstants.CALLBACK_PAY_OTHER:
				sendToUnity(mPayFailMethod, result);
				break;
			case U9GCCallbackConstants.CALLBACK_EXIT_GAME_CHANNLE:
			case U9GCCallbackConstants.CALLBACK_EXIT_GAME_SELF:
			case U9GCCallbackConstants.CALLBACK_EXIT_GAME_OTHER:
				sendToUnity(mQuitSucMethod, result);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The context supplies resources for the product table, and the activity serves both for
	 * plug-in calls and for sending messages to Unity.
	 */
	public U9SDKManager(Context context, UnityPlayerNativeActivity activity) {
		mContext = context;
		mActivity = activity;
	}

	/* A result whose method the game has not named yet is only logged. */
	private void sendToUnity(String method, String result) {
		if (method != null) {
			mActivity.SendMesssage(method, result);
		}
	}

	/**
	 * A missing meta-data entry is logged and gives an empty string instead of an exception, so
	 * init and the channel id still go ahead.
	 */
	private String getDefinedParam(String key) {
		try {
			return U9GCPlugin.getInstance().getU9GCUserDefinedParams(mActivity, key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "meta-data " + key + " not found", e);
			return "";
		}
	}

	/*	初始化	*/
	public void U9SDKMgr_InitOnCreate() {
		// The app key and secret come from meta-data; a missing one is passed on as an empty
		// string rather than stopping init.
		Map<String, String> initParams = new HashMap<String, String>();
		initParams.put(U9GCConstants.U9GC_APP_KEY, getDefinedParam(U9GCConstants.U9GC_APP_KEY));
		initParams.put(U9GCConstants.U9GC_APP_SECRET, getDefinedParam(U9GCConstants.U9GC_APP_SECRET));
		U9GCPlugin.getInstance().u9GCInit(mActivity, initParams, mCallback);
	}

	/*	登录	*/
	public void U9SDKMgr_Login(String sucmethod, String failmethod) {
		// The names are stored before the plug-in call so that a result delivered during the call
		// already has a target.
		mLoginSucMethod = sucmethod;
		mLoginFailMethod = failmethod;
		U9GCPlugin.getInstance().u9GCLogin();
	}

	/*	注销	*/
	public void U9SDKMgr_Logout(String sucmethod) {
		mLogoutSucMethod = sucmethod;
		U9GCPlugin.getInstance().u9GCLogout();
	}

	/*	游戏已处理注销并回到登录界面，重新登录	*/
	public void U9SDKMgr_LogoutReply() {
		// Logs in again only if a login was requested before, since otherwise its result would
		// have no Unity method to go to.
		if (mLoginSucMethod != null && mLoginFailMethod != null) {
			U9GCPlugin.getInstance().u9GCLogin();
		}
	}

	/*	用户中心	*/
	public void U9SDKMgr_UserCenter() {
		U9GCPlugin.getInstance().u9GCUserCenter();
	}

	/*	支付: the product's name and price in yuan come from the product table	*/
	public void U9SDKMgr_Pay(String sucmethod, String failmethod, String product_id, String server_id, String extra) {
		mPaySucMethod = sucmethod;
		mPayFailMethod = failmethod;
		Resources res = mContext.getResources();
		// product_ids, product_names and product_prices are parallel arrays: the position of the
		// id picks the name and the price, so the tests expect dbl_gem_60 to give the name 60钻石
		// and the amount 6.
		int index = Arrays.asList(res.getStringArray(R.array.product_ids)).indexOf(product_id);
		// An unknown id fails at once with a JSON msg that names it, and the plug-in is not
		// called.
		if (index < 0) {
			try {
				sendToUnity(failmethod, new JSONObject().put("msg", "商品不存在：" + product_id).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		Map<String, String> payParams = new HashMap<String, String>();
		payParams.put(U9GCPayConstants.PRODUCT_ID, product_id);
		payParams.put(U9GCPayConstants.PRODUCT_NAME, res.getStringArray(R.array.product_names)[index]);
		// The price string goes in as the table holds it, in yuan; the tests expect 6 to reach the
		// channel as 600 cents.
		payParams.put(U9GCPayConstants.AMOUNT, res.getStringArray(R.array.product_prices)[index]);
		payParams.put(U9GCPayConstants.SERVER_ID, server_id);
		payParams.put(U9GCPayConstants.EXTRA, extra);
		U9GCPlugin.getInstance().u9GCPay(payParams);
	}

	/**
	 * One map shape serves the create-role, enter-game and level-up reports, with extra stored
	 * under EXTEND.
	 */
	private Map<String, String> roleParams(String serverid, String serverName, String roleId, String roleName, String roleLevel, String extra) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(U9GCRoleConstants.SERVER_ID, serverid);
		params.put(U9GCRoleConstants.SERVER_NAME, serverName);
		params.put(U9GCRoleConstants.ROLE_ID, roleId);
		params.put(U9GCRoleConstants.ROLE_NAME, roleName);
		params.put(U9GCRoleConstants.ROLE_LEVEL, roleLevel);
		params.put(U9GCRoleConstants.EXTEND, extra);
		return params;
	}

	/*	创建角色统计	*/
	public void U9SDKMgr_CreateRoleCensus(String serverid, String serverName, String roleId, String roleName, String roleLevel, String extra) {
		U9GCPlugin.getInstance().u9GCCreateRole(roleParams(serverid, serverName, roleId, roleName, roleLevel, extra));
	}

	/*	进入游戏统计	*/
	public void U9SDKMgr_EnterGameCensus(String serverid, String serverName, String roleId, String roleName, String roleLevel, String extra) {
		U9GCPlugin.getInstance().u9GCEnterGameHome(roleParams(serverid, serverName, roleId, roleName, roleLevel, extra));
	}

	/*	角色升级统计	*/
	public void U9SDKMgr_LevelUpCensus(String serverid, String serverName, String roleId, String roleName, String roleLevel, String extra) {
		U9GCPlugin.getInstance().u9GCRoleLevelUp(roleParams(serverid, serverName, roleId, roleName, roleLevel, extra));
	}

	/*	退出游戏	*/
	public void U9SDKMgr_GameQuitCensus(String sucmethod) {
		// Every exit code the plug-in reports goes to this name.
		mQuitSucMethod = sucmethod;
		U9GCPlugin.getInstance().u9GCExitGame();
	}

	/*	渠道ID	*/
	public void U9SDKMgr_GetChannelID(String sucmethod) {
		// Replies at once with the channel id from meta-data instead of waiting for a plug-in
		// callback; the tests expect the bare value, such as 1001.
		mActivity.SendMesssage(sucmethod, getDefinedParam(MetaDataConstants.U9_CHANNEL_ID));
	}

	/**
	 * Lifecycle events go straight to the plug-in, and nothing is kept here.
	 */
	public void U9SDKMgr_onPause() {
		U9GCPlugin.getInstance().onPause();
	}

	public void U9SDKMgr_onResume() {
		U9GCPlugin.getInstance().onResume();
	}

	public void U9SDKMgr_onDestroy() {
		U9GCPlugin.getInstance().onDestroy();
	}
}

/*
 * Checks the passport HTTP layer and the payment token rules: how request parameters are sorted
 * and MD5-signed, how recharge answers return on the main looper and failures surface as a toast,
 * how the device UUID is kept in shared preferences, how token JSON maps onto Token, and how an
 * expired token stops CCJ_Pay before any request. The recharge tests read the form recorded under
 * RECHARGE in passport.lastForms, so a test that expects no request checks that this key stays
 * absent. Player.launch, await and settle run the main looper while background requests finish.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.obreno.channel.U9Platform;
import com.obreno.platform.httphelper.HttpConfig;
import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.httphelper.NetUtils;
import com.obreno.platform.pojo.Token;
import com.obreno.platform.tools.json.JsonUtil;
import com.u9time.dbl.start.Player;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends AppTestBase {

	/**
	 * Key into passport.lastForms for the recharge request; tests look it up with containsKey and
	 * get, so it must match the recorded key exactly.
	 */
	private static final String RECHARGE = "p2.sdk-host.example/payment/recharge";

	@Test
	public void paramsAreSortedWithNullsEmptyAndHashedAsLowerCaseMd5() {
		// A HashMap has no order, so the expected string shows that sortParams sorts the keys
		// itself (a, pn, ta), writes a null value as empty ("ta="), and leaves the already encoded
		// "p%201" as it is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ta", null);
		params.put("a", "6");
		params.put("pn", "p%201");
		assertEquals("a=6&pn=p%201&ta=", NetUtils.sortParams(params));
		// The digest is expected as 32 lowercase hex characters, so a signature compared with it
		// must be in the same case.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NetUtils.encryptMd5("abc"));
	}

	@Test
	public void theRechargeIsSignedOverItsSortedParams() throws Exception {
		// Launching first lets the app set up the passport with its own key and secret, and the
		// base string below begins with that secret.
		Player.launch();
		// The arguments mix null, empty and a value with a space ("a b") to show how each is
		// carried into the signed form; the callback is empty because only the sent form is
		// checked.
		HttpHelper.getInstance().u9PassportRecharge("tok", "baidu", "100001", "6", null, "baidu", "dbl_gem_60",
				"60钻石", "s1", "a b", "", null, "0", null, response -> { });
		assertTrue(Player.await(() -> passport.lastForms.containsKey(RECHARGE)));
		// The TreeMap copy sorts the keys and lets the signature be removed without changing the
		// recorded form.
		Map<String, String> sent = new TreeMap<String, String>(passport.lastForms.get(RECHARGE));
		String signature = sent.remove("oauth_signature");
		// These four fields are encoded once more before sorting, so the base string holds them
		// encoded twice; leaving this step out gives a different hash.
		for (String encoded : new String[] {"udid", "tl", "e", "e3"}) {
			sent.put(encoded, NetUtils.encodeUtf8(sent.get(encoded)));
		}
		// The base is the secret, the method and the encoded full recharge URL, then the encoded
		// sorted parameters, all joined by '&'.
		String base = "dblAppSecret&POST&" + NetUtils.encodeUtf8(HttpConfig.URL_BASE_PAY_ONLINE + HttpConfig.URL_RECHARGE)
				+ "&" + NetUtils.encodeUtf8(NetUtils.sortParams(sent));
		// Before hashing, form-style encoding is turned into percent-encoding: '+' becomes %20,
		// '*' becomes %2A and %7E goes back to '~'.
		assertEquals(NetUtils.encryptMd5(base.replace("+", "%20").replace("*", "%2A").replace("%7E", "~")), signature);
	}

	@Test
	public void answersComeBackOnTheUiThreadAndAnUnreachableServerIsToastedAndAnsweredNull() throws Exception {
		// A bare activity, not the game, so the init below with key k and secret s is the only
		// passport setup.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpHelper.getInstance().u9PassportInit(activity, Map.of("u9gc_app_key", "k", "u9gc_app_secret", "s"));
		List<String> answers = new ArrayList<String>();
		// Two requests go out back to back with a token the server refuses, so they overlap; each
		// callback records the answer only when it runs on the main looper, otherwise a marker
		// string.
		for (int i = 0; i < 2; i++) {
			HttpHelper.getInstance().u9PassportRecharge("unknown", "baidu", "1", "6", null, "baidu", "p", "n", "s", "",
					"", null, "0", null, response -> answers.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the UI thread"));
		}
		assertTrue("both overlapping requests answer", Player.await(() -> answers.size() == 2));
		// The refused token comes back as JSON, and its message reaches the callback unchanged.
		assertEquals("token无效，请重新登录", new org.json.JSONObject(answers.get(1)).getString("message"));
		Player.settle();
		// Once both have answered, no dialog may still be showing, so each request must close the
		// dialog it opened.
		assertTrue("each request closes its own dialog", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// Pointing the HTTPS proxy at the port from closedPort() keeps the next request from
		// connecting, so its answer is null and a connection-error toast is shown.
		System.setProperty("https.proxyPort", String.valueOf(closedPort()));
		HttpHelper.getInstance().u9PassportRecharge("t", "baidu", "1", "6", null, "baidu", "p", "n", "s", "",
				"", null, "0", null, response -> answers.add(response));
		assertTrue(Player.await(() -> answers.size() == 3));
		assertNull(answers.get(2));
		assertEquals("连接服务器异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDeviceUuidIsKeptAndAMalformedOneReplaced() {
		Context context = Player.launch();
		// Two separate factories must return the same UUID, and its text is stored under device_id
		// in device_id.xml.
		UUID first = new NetUtils.DeviceUuidFactory(context).getDeviceUuid();
		assertEquals(first, new NetUtils.DeviceUuidFactory(context).getDeviceUuid());
		assertEquals(first.toString(), context.getSharedPreferences("device_id.xml", 0).getString("device_id", null));

		// commit writes at once, so the next factory reads the malformed value; it must replace it
		// with a parsable UUID and store that instead of failing.
		context.getSharedPreferences("device_id.xml", 0).edit().putString("device_id", "not-a-uuid").commit();
		UUID repaired = new NetUtils.DeviceUuidFactory(context).getDeviceUuid();
		assertEquals(repaired.toString(), context.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
	}

	@Test
	public void theTokenIsReadByItsAliases() {
		// The keys u9gc_user_id, u9gc_user_token and u9gc_user_expiry map onto userId, token and
		// expiry, and the extra key n does not break the parse.
		Token token = new JsonUtil().parserJson(
				"{\"u9gc_user_id\":\"7\",\"u9gc_user_token\":\"abc\",\"u9gc_user_expiry\":\"1700000000000\",\"n\":\"0\"}", Token.class);
		assertEquals("7", token.getUserId());
		assertEquals("abc", token.getToken());
		assertEquals("1700000000000", token.getExpiry());
	}

	@Test
	public void anExpiredTokenIsRefusedAndAnEmptyExpiryIsNot() throws Exception {
		UnityPlayerNativeActivity game = Player.launch();
		// mToken is private, so reflection plants a token without a login; its expiry is one
		// second in the past.
		Field tokenField = U9Platform.class.getDeclaredField("mToken");
		tokenField.setAccessible(true);
		Token token = new Token();
		token.setUserId("7");
		token.setToken("not-issued");
		token.setExpiry(String.valueOf(System.currentTimeMillis() - 1000));
		tokenField.set(U9Platform.getInstance(), token);
		// With the expired token, CCJ_Pay only shows the re-login toast and sends nothing, which
		// the missing RECHARGE key confirms.
		game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "dbl_gem_60", "s1", "");
		Player.settle();
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
		assertFalse(passport.lastForms.containsKey(RECHARGE));

		// An empty expiry counts as not expired, so the payment reaches the server, which refuses
		// the unissued token; the recorded form shows the token was sent as set.
		token.setExpiry("");
		game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "dbl_gem_60", "s1", "");
		assertTrue(Player.await(() -> "token无效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("not-issued", passport.lastForms.get(RECHARGE).get("token"));
	}
}

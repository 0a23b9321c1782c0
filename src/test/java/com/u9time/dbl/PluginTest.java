/*
 * Drives the plugin singleton through its debug mode, where each SDK call either answers at once
 * or opens a mock dialog, and checks the type code and JSON that each button reports through the
 * init callback. results collects every callback as "type result", and last reads the newest, so
 * each assertion depends on the call just made. Other tests cover the U9GCLOG API-check output
 * after launch, the switch to the test host, the update URL, and the values the x class holds
 * after its calls.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.dataeye.c.b;
import com.dataeye.c.x;
import com.obreno.u9gcplugin.U9GCPlugin;
import com.u9time.dbl.start.Player;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PluginTest extends AppTestBase {

	/**
	 * Every plugin callback in arrival order, as the type code, a space and the result string.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * Debug mode is switched on before init, and init's own answer becomes the first entry of
	 * results.
	 */
	private Activity debugInit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		U9GCPlugin.getInstance().u9GCOpenPluginDebug();
		U9GCPlugin.getInstance().u9GCInit(activity, Map.of("u9gc_app_key", "k"), (type, result) -> results.add(type + " " + result));
		return activity;
	}

	/* Clicks a button of the dialog on top and returns its title and message. */
	private static String click(int which) {
		// Title and message are read before the click because the click closes the dialog; idling
		// the main looper afterwards runs the button's handler and anything it posts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	private String last() {
		return results.get(results.size() - 1);
	}

	@Test
	public void debugModeAnswersInitAndLoginFromItsDialog() throws Exception {
		Activity activity = debugInit();
		assertTrue(U9GCPlugin.getInstance().u9GCIsTest());
		// substring(6) drops a five-digit type code and its space, leaving the init JSON; its uuid
		// must equal the device id kept in shared preferences.
		JSONObject init = new JSONObject(results.get(0).substring(6));
		assertEquals("ylt", init.getString("channel"));
		assertEquals(activity.getSharedPreferences("device_id.xml", 0).getString("device_id", null), init.getString("uuid"));

		U9GCPlugin.getInstance().u9GCLogin();
		// Positive is the simulated login, answering 10003 with a fixed test user; neutral answers
		// 10005 and negative 10006. Each button needs a new login call because the dialog closes
		// on click.
		assertTrue(click(DialogInterface.BUTTON_POSITIVE).startsWith("登录-模拟"));
		assertEquals("10003 {\"u9gc_user_id\":\"9\",\"u9gc_user_token\":\"YOUR_TEST_USER_TOKEN\"}", last());
		U9GCPlugin.getInstance().u9GCLogin();
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(last().startsWith("10005 "));
		U9GCPlugin.getInstance().u9GCLogin();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(last().startsWith("10006 "));
	}

	@Test
	public void debugModeAnswersLogoutExitRealNameAndAntiAddiction() {
		debugInit();
		U9GCPlugin plugin = U9GCPlugin.getInstance();
		plugin.u9GCLogout();
		// Logout and account switch answer at once with 10008 and no dialog, differing only in the
		// message; real-name registration likewise answers 10018 directly.
		assertEquals("10008 {\"msg\":\"注销成功\"}", last());
		plugin.u9GCAccountSwitch();
		assertEquals("10008 {\"msg\":\"注销(切换账号)成功\"}", last());
		plugin.u9GCRealNameRegister();
		assertTrue(last().startsWith("10018 "));
		// In the exit dialog, positive answers 10015 and negative 10014.
		int[] exitButtons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		String[] exits = {"10015 ", "10014 "};
		for (int i = 0; i < 2; i++) {
			plugin.u9GCExitGame();
			click(exitButtons[i]);
			assertTrue(last().startsWith(exits[i]));
		}
		// The query dialog maps positive, neutral and negative to status 2, 1 and 0; for example,
		// i = 1 clicks neutral and expects the prefix 10017 {"status":1,.
		int[] queryButtons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
		for (int i = 0; i < 3; i++) {
			plugin.u9GCAntiAddictionQuery();
			click(queryButtons[i]);
			assertTrue(last().startsWith("10017 {\"status\":" + (2 - i) + ","));
		}
	}

	@Test
	public void debugModeShowsTheRolePayAndAccountDialogs() throws Exception {
		Activity activity = debugInit();
		U9GCPlugin plugin = U9GCPlugin.getInstance();
		// Whatever the map's order, the message must list the pairs as key:value joined by ';' in
		// the fixed order role_id, role_name, role_level, server_id, server_name, extend.
		Map<String, String> role = new HashMap<String, String>(Map.of("role_id", "r9", "role_name", "阿福", "role_level", "3",
				"server_id", "s1", "server_name", "一区", "extend", "x"));
		String roleText = "role_id:r9;role_name:阿福;role_level:3;server_id:s1;server_name:一区;extend:x";
		plugin.u9GCEnterGameHome(role);
		assertEquals("EnterGameHome-模拟提示: " + roleText, click(DialogInterface.BUTTON_NEUTRAL));
		plugin.u9GCCreateRole(role);
		assertTrue(click(DialogInterface.BUTTON_NEUTRAL).endsWith(roleText));
		plugin.u9GCRoleLevelUp(role);
		assertTrue(click(DialogInterface.BUTTON_NEUTRAL).endsWith(roleText));
		plugin.u9GCPay(role);
		assertTrue(click(DialogInterface.BUTTON_NEUTRAL).startsWith("支付-模拟提示"));
		plugin.u9GCUserCenter();
		assertTrue(click(DialogInterface.BUTTON_NEUTRAL).startsWith("进入用户中心-模拟"));
		plugin.u9GCBindPhone();
		assertTrue(click(DialogInterface.BUTTON_NEUTRAL).startsWith("绑定手机-模拟提示"));
		// None of these six dialogs reports through the callback, so results still holds only
		// init's answer.
		assertEquals(1, results.size());
		// u9_channel_id reads back as 1001, and an unknown key gives an empty string, not null.
		assertEquals("1001", plugin.getU9GCUserDefinedParams(activity, "u9_channel_id"));
		assertEquals("", plugin.getU9GCUserDefinedParams(activity, "no_such_key"));
	}

	@Test
	public void logOpensAndApiCheckHearsTheCallsAfterInit() throws Exception {
		// Before init, onPause logs no ApiCheck line; after launch, CCJ_ChangeAccount is logged as
		// the userCenter API under the app key.
		U9GCPlugin.getInstance().u9GCOpenLog();
		U9GCPlugin.getInstance().onPause();
		assertEquals(0, count("U9GCLOG", "---ApiCheck---"));
		UnityPlayerNativeActivity game = Player.launch();
		game.CCJ_ChangeAccount(game);
		Player.settle();
		assertTrue(ShadowLog.getLogsForTag("U9GCLOG").stream().anyMatch(item -> item.msg.equals("---ApiCheck---[dblAppKey]userCenter")));
		assertEquals("", U9GCPlugin.getInstance().getU9GCUserDefinedParams(game, "no_such_key"));
	}

	@Test
	public void testModeSendsThePassportToItsTestHost() throws Exception {
		// Test mode is off after launch; once u9GCOpenTest turns it on, the login still succeeds
		// but its bridging request goes to the test host.
		UnityPlayerNativeActivity game = Player.launch();
		assertFalse(U9GCPlugin.getInstance().u9GCIsTest());
		U9GCPlugin.getInstance().u9GCOpenTest();
		assertTrue(U9GCPlugin.getInstance().u9GCIsTest());
		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		assertTrue(Player.nextUnity(0).startsWith("GameRoot.OnLoginSuc("));
		assertTrue(passport.lastForms.containsKey("p1.test.sdk-host.example/service/sdk/bridging/baidu"));
	}

	@Test
	public void gameUpdateOpensTheStatisticsUrlUnlessItIsZero() {
		UnityPlayerNativeActivity game = Player.launch();
		// With no update URL set, no activity starts; after setUpdateUrl, a VIEW intent opens
		// exactly that URL.
		U9GCPlugin.getInstance().u9GCGameUpdate();
		assertNull(shadowOf(game).getNextStartedActivity());
		ChannelStatistics.setUpdateUrl("http://dl.sdk-host.example/dbl-1.0.1.apk");
		U9GCPlugin.getInstance().u9GCGameUpdate();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://dl.sdk-host.example/dbl-1.0.1.apk", view.getDataString());
	}

	@Test
	public void dataEyeInitKeepsTheIdsOrReadsTheManifestAndFillsTheDevice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each block empties c and d first, because the expected values depend on what x already
		// holds.
		x.c = "";
		x.d = "";
		x.a(activity, "fedcba9876543210fedcba9876543210", "store");
		// The test expects an id and channel passed in to be kept: a_4 turns true and d holds
		// "store"; e.a and e.c are only filled once the main looper has idled.
		assertTrue(x.a_4);
		assertEquals("store", x.d);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5f1d2a3b4c5d6e7f", x.e.a);
		assertEquals("Android", x.e.c);

		x.c = "";
		// With empty arguments, c is expected to be filled while a channel already in d stays;
		// only when d is also empty is it set.
		x.a(activity, "", "");
		assertEquals("0123456789abcdef0123456789abcdef", x.c);
		assertEquals("the channel held stays", "store", x.d);
		x.c = "";
		x.d = "";
		x.a(activity, "", "");
		assertEquals("baidu", x.d);

		// b.i is set only for this call and reset before the assertions so that later tests see it
		// false; e.a and e.b are then expected to be empty.
		b.i = true;
		x.a(activity);
		b.i = false;
		assertEquals("", x.e.a);
		assertEquals("", x.e.b);

		// A version passed in is expected in b_3, and an empty string leaves the stored version
		// unchanged.
		x.a("2.0.0");
		assertEquals("2.0.0", x.b_3);
		x.a("");
		assertEquals("2.0.0", x.b_3);
	}
}

/*
 * Drives the game activity's CCJ_ entry points end to end against the stub Baidu SDK and the local
 * passport server, and checks the resulting Unity messages, toasts, log lines and posted forms.
 * Each test starts from a freshly launched activity. Player.unity() holds the messages in the
 * order they were sent, and nextUnity(n) is asked for the one at index n, so the indexes in a test
 * count the messages sent so far.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.baidu.gamesdk.BDGameSDK;
import com.obreno.channel.U9Platform;
import com.obreno.u9gcplugin.U9GCPlugin;
import com.obreno.u9gcplugin.constants.U9GCPayConstants;
import com.u9time.dbl.start.Player;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameJobsTest extends AppTestBase {

	private UnityPlayerNativeActivity game;

	@Before
	public void launch() {
		game = Player.launch();
	}

	/**
	 * The messages already sent are counted first, so the login result is taken as the next
	 * message whatever came before.
	 */
	private JSONObject login() throws Exception {
		int seen = Player.unity().size();
		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		return result(Player.nextUnity(seen), "OnLoginSuc");
	}

	private static JSONObject result(String message, String method) throws Exception {
		assertNotNull("no message for " + method, message);
		assertTrue(message, message.startsWith("GameRoot." + method + "("));
		// Cuts off "GameRoot." (9 characters) plus the method name and "(" (1 character), then the
		// closing ")": for GameRoot.OnLoginSuc({...}) that is 10 + 10 characters, leaving {...}.
		return new JSONObject(message.substring(method.length() + 10, message.length() - 1));
	}

	@Test
	public void loginBridgesTheBaiduAccountToAPassportToken() throws Exception {
		JSONObject first = login();
		assertFalse(first.getString("u9gc_user_token").isEmpty());
		// The first login registers the user with channel statistics exactly once.
		assertEquals(1, count("ChannelStatistics", "regist " + first.getString("u9gc_user_id")));

		JSONObject again = login();
		// The second login reuses the Baidu session, so the Baidu login line appears only once and
		// the same user id comes back; statistics then log one login.
		assertEquals("the existing Baidu session skips the login screen", 1, count("BDGameSDK", "login uid"));
		assertEquals(first.getString("u9gc_user_id"), again.getString("u9gc_user_id"));
		assertEquals(1, count("ChannelStatistics", "login " + first.getString("u9gc_user_id")));
	}

	@Test
	public void loginCancelAndFailureGoToTheFailMethod() throws Exception {
		// Each login result code set on the stub is followed by the msg the fail method must
		// receive.
		BDGameSDK.setLoginResult(-20);
		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		assertEquals("用户取消登录", result(Player.nextUnity(0), "OnLoginFail").getString("msg"));
		BDGameSDK.setLoginResult(-21);
		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		assertEquals("登录失败", result(Player.nextUnity(1), "OnLoginFail").getString("msg"));

		// A null success name is turned down before any login: the message count stays at 2 and
		// one line is logged.
		game.CCJ_StartGame(game, null, "OnLoginFail");
		Player.settle();
		assertEquals(2, Player.unity().size());
		assertEquals(1, count("U9SDKMgr", "sucmethod or failmethod is null"));

		BDGameSDK.setLoginResult(0);
		// With https.proxyPort set to a port nothing listens on, the passport request cannot
		// connect, and that must also reach the fail method.
		System.setProperty("https.proxyPort", String.valueOf(closedPort()));
		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		assertEquals("an unreachable passport fails the login", "登录失败", result(Player.nextUnity(2), "OnLoginFail").getString("msg"));
	}

	@Test
	public void payTakesTheProductFromTheTableAndPaysTheOrderInCents() throws Exception {
		String userId = login().getString("u9gc_user_id");
		BDGameSDK.setPayResult(0);
		game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "dbl_gem_60", "s1", "role 7");
		result(Player.nextUnity(1), "OnPaySuc");

		// The recharge order posted to the passport carries the user, the table's price and name,
		// and the game's extra and server id.
		Map<String, String> order = passport.lastForms.get("p2.sdk-host.example/payment/recharge");
		assertEquals(userId, order.get("pu"));
		assertEquals("6", order.get("a"));
		assertEquals("60钻石", order.get("tl"));
		assertEquals("role 7", order.get("e"));
		assertEquals("s1", order.get("gs"));
		assertEquals(1, count("BDGameSDK", "pay order U9"));
		// The Baidu order gets the yuan price in cents: 6 becomes 600.
		assertTrue(ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(
				item -> item.msg.contains(" 60钻石 600 cents ratio 100 ")));

		// Calls the plug-in directly with a decimal amount, so the product table is not used; 9.9
		// × 100 must come out as 990 cents.
		U9GCPlugin.getInstance().u9GCPay(Map.of(U9GCPayConstants.PRODUCT_ID, "p", U9GCPayConstants.PRODUCT_NAME, "9.9元礼包",
				U9GCPayConstants.AMOUNT, "9.9", U9GCPayConstants.SERVER_ID, "s1", U9GCPayConstants.EXTRA, ""));
		result(Player.nextUnity(2), "OnPaySuc");
		assertTrue(ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(
				item -> item.msg.contains(" 9.9元礼包 990 cents ratio 100 ")));
	}

	@Test
	public void unpaidCancelledAndUnknownPaymentsGoToTheFailMethod() throws Exception {
		login();
		// answers[i][0] is set as the stub's pay result, and messages[i] is the fail msg that must
		// follow it.
		int[][] answers = {{-31, 20002}, {-30, 20003}, {-32, 20005}};
		String[] messages = {"支付失败：unpaid", "取消支付", "订单已经提交，支付结果未知"};
		for (int i = 0; i < answers.length; i++) {
			BDGameSDK.setPayResult(answers[i][0]);
			game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "dbl_gem_300", "s1", "");
			assertEquals(messages[i], result(Player.nextUnity(1 + i), "OnPayFail").getString("msg"));
		}

		// An unknown product fails before the channel is reached, so the count of pay orders stays
		// at 3, one for each row above.
		game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "no_such_product", "s1", "");
		assertTrue(result(Player.nextUnity(4), "OnPayFail").getString("msg").contains("no_such_product"));
		assertEquals(3, count("BDGameSDK", "pay order"));
	}

	@Test
	public void payWithoutLoginAsksToLogInAgain() throws Exception {
		// Without a login, paying only shows a toast, and no recharge form is posted.
		game.CCJ_Pay(game, "OnPaySuc", "OnPayFail", "dbl_gem_60", "s1", "");
		Player.settle();
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
		assertNull(passport.lastForms.get("p2.sdk-host.example/payment/recharge"));
	}

	@Test
	public void logoutSendsTheOldUserOnceAndTheReplyLogsInAgain() throws Exception {
		JSONObject user = login();
		game.CCJ_Logout(game, "OnLogout");
		// The logout result repeats the JSON of the login result.
		JSONObject out = result(Player.nextUnity(1), "OnLogout");
		assertEquals(user.toString(), out.toString());
		assertFalse(BDGameSDK.isLogined());
		// A second logout with no user logged in sends nothing: the message count stays at 2.
		game.CCJ_Logout(game, "OnLogout");
		Player.settle();
		assertEquals(2, Player.unity().size());

		// The game's reply logs in again because a login was requested earlier, so the next
		// message is a login success.
		game.SDKOnLogout(game);
		result(Player.nextUnity(2), "OnLoginSuc");
	}

	@Test
	public void baiduEndsTheSessionOnceWhileATokenIsHeld() throws Exception {
		login();
		game.CCJ_Logout(game, "OnLogout");
		login();
		// Of the two account changes from the float view, only one produces a logout message, at
		// index 3, and it still carries the token.
		BDGameSDK.changeAccountFromFloatView(-21);
		BDGameSDK.changeAccountFromFloatView(0);
		JSONObject changed = result(Player.nextUnity(3), "OnLogout");
		assertTrue(changed.has("u9gc_user_token"));
		login();
		// Two expiries produce a single logout with a msg, and the count stays at 6, so ending a
		// session with no token held sends nothing.
		BDGameSDK.expireSession();
		BDGameSDK.expireSession();
		assertEquals("登录状态已失效", result(Player.nextUnity(5), "OnLogout").getString("msg"));
		Player.settle();
		assertEquals(6, Player.unity().size());
	}

	@Test
	public void changeAccountOpensTheUserCenter() {
		// Changing account goes to the user center, which this channel answers only with a toast.
		game.CCJ_ChangeAccount(game);
		Player.settle();
		assertEquals("百度平台暂无用户中心功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleReportsReachThePluginAndCreateRoleIsCountedWhenLoggedIn() throws Exception {
		// Before a login, a create-role report is not counted by statistics.
		game.CCJ_CreateRole(game, "s1", "一区", "r9", "阿福", "1", "x");
		Player.settle();
		assertEquals(0, count("ChannelStatistics", "createRole"));
		String userId = login().getString("u9gc_user_id");
		game.CCJ_CreateRole(game, "s1", "一区", "r9", "阿福", "1", "x");
		game.CCJ_EnterGame(game, "s1", "一区", "r9", "阿福", "1", "x");
		game.CCJ_LevelUp(game, "s1", "一区", "r9", "阿福", "2", "x");
		Player.settle();
		assertEquals(1, count("ChannelStatistics", "createRole " + userId + " s1 r9 阿福"));
		// The platform keeps the most recent role params, here those of the level-up, so
		// role_level is 2.
		assertEquals(Map.of("server_id", "s1", "server_name", "一区", "role_id", "r9", "role_name", "阿福",
				"role_level", "2", "extend", "x"), field(U9Platform.getInstance(), "roleParams"));
	}

	@Test
	public void quitAndChannelIdAnswerTheGame() throws Exception {
		// The quit answer goes to the quit method; the channel id arrives bare rather than as
		// JSON, so the whole message is compared.
		game.CCJ_QuitGame(game, "OnQuit");
		assertEquals("用户退出游戏", result(Player.nextUnity(0), "OnQuit").getString("msg"));
		game.CCJ_GetChannelID(game, "OnChannel");
		assertEquals("GameRoot.OnChannel(1001)", Player.nextUnity(1));
	}
}

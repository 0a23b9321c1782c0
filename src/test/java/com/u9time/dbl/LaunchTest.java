/*
 * Checks start-up and the game activity's plumbing: the splash image and its three-second hand-off
 * to the game activity, the player view and the plug-in's init result at launch, and that
 * lifecycle events, input and messages reach the Unity player and the Baidu SDK. RecordingPlayer
 * replaces the activity's player by reflection and records the calls it receives.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.obreno.channel.start.U9GCSplashActivity;
import com.obreno.channel.start.U9PlatformApplication;
import com.u9time.dbl.start.Player;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTestBase {

	@Test
	public void splashOpensTheGameActivityAfterThreeSeconds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof U9PlatformApplication);
		U9GCSplashActivity splash = Robolectric.buildActivity(U9GCSplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(R.drawable.u9_splash, shadowOf(image.getDrawable()).getCreatedFromResId());

		// 2800 ms is just short of the 3000 ms delay, so nothing has started yet; 200 ms more
		// crosses it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		// The game is started by action, so the manifest must resolve that action to the game
		// activity, which is checked below.
		assertEquals("com.u9time.dbl.u9gc.splashtogame", intent.getAction());
		assertTrue(splash.isFinishing());
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				splash.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}

	@Test
	public void gameActivityShowsThePlayerAndInitialisesThePlugin() throws Exception {
		UnityPlayerNativeActivity game = Player.launch();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// The Baidu SDK logs its init with the app id, orientation and mode.
		assertTrue(logged("BDGameSDK", "init app 6012345 LANDSCAPE RELEASE"));
		String init = null;
		// The init result is parsed from the U9SDKMgr log; if several init lines exist, the last
		// one wins.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U9SDKMgr")) {
			if (item.msg.startsWith("onCallback 10001 ")) {
				init = item.msg.substring("onCallback 10001 ".length());
			}
		}
		JSONObject result = new JSONObject(init);
		assertEquals("baidu", result.getString("channel"));
		assertEquals("1001", result.getString("subchannel"));
		assertEquals("android", result.getString("plat"));
		// 36 characters is the text length of a UUID with its four hyphens.
		assertEquals(36, result.getString("uuid").length());
	}

	@Test
	public void lifecycleAndInputReachThePlayerAndThePlugin() throws Exception {
		Intent toGame = new Intent("com.u9time.dbl.u9gc.splashtogame");
		// setup runs create, start and resume before the player is replaced, so those first calls
		// are not recorded and the expected list begins with pause.
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class, toGame).setup();
		UnityPlayerNativeActivity game = controller.get();
		RecordingPlayer player = RecordingPlayer.into(game);

		game.CCJ_StartGame(game, "OnLoginSuc", "OnLoginFail");
		// The login result is awaited before the pause and resume, after which the float view is
		// expected to show.
		Player.nextUnity(0);
		controller.pause().resume();
		assertTrue(logged("BDGameSDK", "showFloatView"));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This constructor makes an ACTION_MULTIPLE event carrying characters; both key events
		// must reach injectEvent.
		game.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "abc", 0, 0));
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		game.onTouchEvent(touch);
		game.onGenericMotionEvent(touch);
		game.onConfigurationChanged(new Configuration());
		// The message is expected among Unity's messages as GameRoot.OnPing(1).
		game.SendMesssage("OnPing", "1");
		controller.pause().stop().destroy();

		// The second pause comes from the final controller.pause(), and destroy ends with quit.
		assertEquals(List.of("pause", "resume", "KeyEvent", "KeyEvent", "MotionEvent", "MotionEvent",
				"configurationChanged", "pause", "quit"), player.calls);
		assertTrue(Player.unity().contains("GameRoot.OnPing(1)"));
		assertTrue(logged("BDGameSDK", "closeFloatView"));
		assertTrue(logged("BDGameSDK", "destroy"));
	}

	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	static class RecordingPlayer extends UnityPlayer {
		final List<String> calls = new ArrayList<String>();

		RecordingPlayer(UnityPlayerNativeActivity activity) {
			super(activity);
		}

		/* Takes the place of the game activity's player, to record what reaches it. */
		static RecordingPlayer into(UnityPlayerNativeActivity game) {
			RecordingPlayer player = new RecordingPlayer(game);
			try {
				// mUnityPlayer is private to the activity, so it is replaced by reflection, and a
				// missing field fails the test as an assertion.
				Field field = UnityPlayerNativeActivity.class.getDeclaredField("mUnityPlayer");
				field.setAccessible(true);
				field.set(game, player);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			return player;
		}

		@Override public void pause() { calls.add("pause"); }
		@Override public void resume() { calls.add("resume"); }
		@Override public void quit() { calls.add("quit"); }
		@Override public void configurationChanged(Configuration config) { calls.add("configurationChanged"); }
		/**
		 * Records the event's class name and reports the event as handled.
		 */
		@Override public boolean injectEvent(InputEvent event) { calls.add(event.getClass().getSimpleName()); return true; }
	}
}

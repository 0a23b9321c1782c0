/*
 * The start: under Robolectric (Android's host here), launches the manifest's launcher activity,
 * passes the 3 s splash, opens the game activity from the intent that the splash started, starts
 * the passport stand-in, and plays the Unity game's part once through the CCJ_ methods, printing
 * what the player would see: each UnitySendMessage, toast and dialog title.
 *   mvn -q test -Dtest=GameStart
 */
package com.u9time.dbl.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/**
	 * Counts of what has already been printed, so each step prints only what it added.
	 */
	private int unitySeen;
	private int toastsSeen;
	private Dialog dialogSeen;

	@Test
	public void play() {
		Player.passport();
		System.out.println("== launch: splash for 3 s, then the game activity");
		UnityPlayerNativeActivity game = Player.launch();
		System.out.println("   opened " + game.getClass().getSimpleName());
		show();

		step("CCJ_GetChannelID", () -> game.CCJ_GetChannelID(game, "OnChannelID"), 1);
		step("CCJ_StartGame", () -> game.CCJ_StartGame(game, "OnLoginSuccess", "OnLoginFail"), 1);
		// These three calls send nothing to Unity, so the step waits for no message.
		step("CCJ_EnterGame", () -> game.CCJ_EnterGame(game, "1", "一区", "10086", "阿福", "1", ""), 0);
		step("CCJ_CreateRole", () -> game.CCJ_CreateRole(game, "1", "一区", "10086", "阿福", "1", ""), 0);
		step("CCJ_LevelUp", () -> game.CCJ_LevelUp(game, "1", "一区", "10086", "阿福", "2", ""), 0);
		step("CCJ_Pay", () -> game.CCJ_Pay(game, "OnPaySuccess", "OnPayFail", "dbl_gem_60", "1", "10086"), 1);
		step("CCJ_QuitGame", () -> game.CCJ_QuitGame(game, "OnQuit"), 1);
		step("CCJ_Logout", () -> game.CCJ_Logout(game, "OnLogout"), 1);
		// Player.passport() returns the running server, which is stopped only here at the end.
		Player.passport().stop();
	}

	private void step(String name, Runnable call, int answers) {
		System.out.println("== " + name);
		call.run();
		// The target is counted from the messages printed so far; any extra ones that arrive are
		// printed too.
		int expected = unitySeen + answers;
		// A timeout is not a failure here: the step goes on and prints whatever came.
		Player.await(() -> Player.unity().size() >= expected);
		Player.settle();
		show();
	}

	private void show() {
		List<String> unity = Player.unity();
		for (; unitySeen < unity.size(); unitySeen++) {
			System.out.println("   Unity   " + unity.get(unitySeen));
		}
		// Only the latest toast is printed, even if one step showed several.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("   toast   " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog is printed once, and only while it is still showing.
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			System.out.println("   dialog  " + shadowOf(dialog).getTitle());
		}
	}
}

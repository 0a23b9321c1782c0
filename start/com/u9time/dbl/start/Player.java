/*
 * Part of the host, not of the app: plays the person and the device under Robolectric for the
 * start and the tests. It launches the app from its launcher activity, points the app's HTTPS at
 * the passport stand-in, and reads what the Unity game received.
 */
package com.u9time.dbl.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.obreno.channel.start.U9GCSplashActivity;
import com.u9time.dbl.server.PassportServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class Player {

	/**
	 * One server for the whole JVM, shared by every test and the start.
	 */
	private static PassportServer passport;

	/* The passport stand-in, started once, with the JVM's HTTPS proxy pointed at it. */
	public static synchronized PassportServer passport() {
		if (passport == null) {
			try {
				passport = new PassportServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		// The proxy is pointed at the server on every call, since a test may have moved
		// https.proxyPort.
		passport.useAsProxy();
		return passport;
	}

	/* A device has an Android id; Robolectric's has none until it is given one. */
	public static void prepareDevice() {
		// The tests expect this exact Android id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5f1d2a3b4c5d6e7f");
	}

	/* Opens the launcher activity, waits out the splash and opens what it started. */
	public static UnityPlayerNativeActivity launch() {
		prepareDevice();
		Activity splash = Robolectric.buildActivity(U9GCSplashActivity.class).setup().get();
		// Advancing the clock by 3 s lets the splash's delayed start run; with less, the next line
		// finds no intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// This is null if the splash has not started anything yet.
		Intent toGame = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class, toGame).setup().get();
	}

	/* Every message that UnityPlayer.UnitySendMessage received, as "object.method(message)". */
	public static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		// Messages are read back from the "Unity" log tag, so the log has to keep that tag and the
		// "object.method(message)" form.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/* Runs the main looper until the condition holds, while background requests finish. */
	public static boolean await(BooleanSupplier condition) {
		// Waits at most 10 s.
		return await(condition, 10000);
	}

	/* Gives the main looper and the background requests time to finish what they started. */
	public static void settle() {
		// The condition never holds, so this always runs the full 300 ms.
		await(() -> false, 300);
	}

	private static boolean await(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Idling on every round runs callbacks that background threads posted in the meantime.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// The pause lets the background requests move on between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller and gives up at once.
				Thread.currentThread().interrupt();
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/* The next Unity message after the first `seen` ones. */
	public static String nextUnity(int seen) {
		await(() -> unity().size() > seen);
		List<String> messages = unity();
		// Null if no new message came within the wait.
		return messages.size() > seen ? messages.get(seen) : null;
	}
}

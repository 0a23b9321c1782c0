/*
 * Exercises the update offer that CCJ_UpdatePlayer opens. A loopback HTTP server serves the apk,
 * and the tests check the dialog text and buttons, the download and install intent, a chunked
 * answer that is requested only once, the forced offer, the case with no newer version, and the
 * retry offer without a network. offer returns the newest alert dialog once the main looper has
 * settled.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.QuaroVo.Dabolo.UnityPlayerNativeActivity;
import com.QuaroVo.Dabolo.UpdateApkManager;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.u9time.dbl.start.Player;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {

	private AlertDialog offer(UnityPlayerNativeActivity game, String version, String force, String url) {
		// Only the version, the force flag and the URL vary between tests; the other arguments
		// stay fixed.
		game.CCJ_UpdatePlayer(game, "com.u9time.dbl", "dbl", version, "2", force, "2M", url);
		Player.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/* A download server on the loopback address that answers the 1.0.1 apk with the handler. */
	private static HttpServer serveApk(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back; the URL given to the
		// app ends at /dbl/, so the app must request 1.0.1.apk under it.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/dbl/1.0.1.apk", handler);
		server.start();
		return server;
	}

	private static String url(HttpServer server) {
		return "http://localhost:" + server.getAddress().getPort() + "/dbl/";
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		// 5000 zero bytes sent with an explicit length, so the saved file's size can be compared
		// with what was sent.
		byte[] apk = new byte[5000];
		HttpServer server = serveApk(exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		try {
			UnityPlayerNativeActivity game = Player.launch();
			AlertDialog dialog = offer(game, "1.0.1", "0", url(server));
			assertEquals("版本更新", shadowOf(dialog).getTitle());
			assertTrue(shadowOf(dialog).getMessage().toString().contains("更新后版本号：1.0.1"));
			assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			// Accepting starts the download: a progress dialog titled with the game name and
			// version appears, then a VIEW intent for the saved apk.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Player.settle();
			assertEquals("围攻大菠萝 - v1.0.1", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
			assertTrue(Player.await(() -> shadowOf(game).peekNextStartedActivity() != null));
			Intent install = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File saved = new File(install.getData().getPath());
			// The saved file is named from the package and the version, joined by an underscore.
			assertEquals("com.u9time.dbl_1.0.1.apk", saved.getName());
			assertEquals(apk.length, saved.length());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anApkWithoutALengthIsCheckedAgainOnlyAfterAPause() throws Exception {
		AtomicInteger checks = new AtomicInteger();
		HttpServer server = serveApk(exchange -> {
			checks.incrementAndGet();
			// With HttpServer, a length of 0 means a chunked answer with no Content-Length; the
			// exchange is then closed with an empty body.
			exchange.sendResponseHeaders(200, 0);
			exchange.close();
		});
		UnityPlayerNativeActivity game = Player.launch();
		offer(game, "1.0.1", "0", url(server)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finally block interrupts the app's download thread and stops the server so neither
		// outlives the test.
		try {
			assertTrue(Player.await(() -> checks.get() > 0));
			// A further second must bring no second request, so the check does not repeat right
			// away.
			Thread.sleep(1000);
			assertEquals(1, checks.get());
		} finally {
			((UpdateApkManager) field(game, "mUpdateManager")).downLoadThread.interrupt();
			server.stop(0);
		}
	}

	@Test
	public void aForcedUpdateCannotBePutOffAndNoNewerVersionResumesTheGame() {
		UnityPlayerNativeActivity game = Player.launch();
		// Force 1 labels the positive button as an immediate update and hides the negative one, so
		// the offer cannot be put off.
		AlertDialog forced = offer(game, "2.0.0", "1", "http://localhost/dbl/");
		assertEquals("立即更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.dismiss();

		// RecordingPlayer records the calls made on the game's player; offering 1.0.0, which is
		// not newer, shows no dialog and only resumes the game.
		LaunchTest.RecordingPlayer player = LaunchTest.RecordingPlayer.into(game);
		assertFalse("no new dialog", offer(game, "1.0.0", "0", "http://localhost/dbl/").isShowing());
		assertEquals(java.util.List.of("resume"), player.calls);
	}

	@Test
	public void withoutANetworkTheCheckOffersARetry() {
		UnityPlayerNativeActivity game = Player.launch();
		ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check stops before any request, and the newest dialog offers
		// a retry.
		shadowOf(manager).setActiveNetworkInfo(null);
		new UpdateApkManager(game).prepareCheckUpdateInfo();
		Player.settle();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法连接网络，请检查网络", shadowOf(retry).getTitle());
		assertEquals("重试", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}
}

/*
 * Base of the Robolectric tests. Before each test it clears the cached instances of the app's
 * singletons by reflection, resets the log switch and the stub Baidu and statistics state,
 * prepares the device, and takes the local passport server with its record of posted forms
 * emptied. Subclasses also get helpers to count log lines, get a port nothing listens on, and read
 * private fields.
 */
package com.u9time.dbl;

import com.baidu.gamesdk.BDGameSDK;
import com.obreno.channel.U9Platform;
import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.tools.U9PfLog;
import com.obreno.u9gcplugin.PluginDebugTool;
import com.obreno.u9gcplugin.U9GCPlugin;
import com.u9time.dbl.server.PassportServer;
import com.u9time.dbl.start.Player;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/* Robolectric keeps one class loader for many tests, so the app's singletons are cleared before each. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected PassportServer passport;

	@Before
	public void resetApp() throws Exception {
		// ApiCheck is package-private, so it is loaded by name through Class.forName.
		for (Class<?> singleton : new Class<?>[] {U9GCPlugin.class, U9Platform.class, PluginDebugTool.class,
				HttpHelper.class, Class.forName("com.obreno.u9gcplugin.ApiCheck")}) {
			for (Field field : singleton.getDeclaredFields()) {
				// Only fields whose type is the class itself are cleared, which makes the next
				// getInstance build a fresh object.
				if (field.getType() == singleton) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// This runs after the reset, so it sets up the new HttpHelper instance.
		HttpHelper.getInstance().u9PassportOpenTest(false);
		U9PfLog.isLogOpen = false;
		BDGameSDK.logout();
		BDGameSDK.setLoginResult(0);
		BDGameSDK.setPayResult(BDGameSDK.PAY_UNPAID);
		ChannelStatistics.setUpdateUrl("0");
		Player.prepareDevice();
		passport = Player.passport();
		// Emptied so that a test's assertions see only the forms it posted.
		passport.lastForms.clear();
	}

	/* How many log lines under the tag start with the prefix. */
	protected static int count(String tag, String prefix) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(prefix)).count();
	}

	/* A loopback port that nothing listens on. */
	protected static int closedPort() throws IOException {
		// Port 0 lets the system pick a free port; the socket closes on leaving the try block, so
		// a connection to the port is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Reads only a field declared on the owner's own class, not an inherited one.
	 */
	protected static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

package main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameapi.GameApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import servers.AdServer;
import servers.Headquarters;
import servers.NewsServer;

/**
 * Starts the stand-in servers once for all tests, at the addresses that the manifest and
 * stubs/hosts name, and drives MainActivity under Robolectric.
 */
public class Stage {
	static Headquarters headquarters;
	static AdServer adServer;
	static NewsServer newsServer;

	public static synchronized void servers() throws Exception {
		if (headquarters == null) {
			headquarters = new Headquarters().start(8180);
			adServer = new AdServer().start(80);
			newsServer = new NewsServer().start(443, System.getProperty("news.keystore"),
					System.getProperty("news.keystore.password").toCharArray());
		}
	}

	/**
	 * Starts the app as its launcher does, with the servers running.
	 */
	public static ActivityController<MainActivity> launch() throws Exception {
		servers();
		// a test that failed midway may have left the game server connection open
		if (GameApi.getInstance().isInitialised()) {
			GameApi.getInstance().destroy(RuntimeEnvironment.getApplication());
		}
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Closes the app as a user leaving it does. Answers already on their way are delivered while
	 * the app still listens.
	 */
	public static void stop(ActivityController<MainActivity> controller) {
		idle(500);
		controller.pause();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle(100);
		controller.stop().destroy();
	}

	/**
	 * Runs the main looper for the given time of its clock.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper, with its clock, until the condition holds; answers from the servers
	 * arrive on other threads meanwhile.
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

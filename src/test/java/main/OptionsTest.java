/*
 * Checks the options screen in Robolectric. It tests that the music, sound and push switches act
 * at once and survive a restart, and that an invitation push message raises a notification whose
 * intent opens the lobby. start records every MediaPlayer the app creates, launches through Stage
 * and opens the options. musicPlaying looks only at the newest player.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Switch;

import de.torvivex.navalbattle.R;
import frags.LobbyFragment;
import frags.OptionsFragment;
import gameapi.GameApi;
import helper.ShipSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Collects players across both starts of one test, so its size shows whether a start created a
	 * new one.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	private void start() throws Exception {
		// The listener is set before launch so the player created at start-up is caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Stage.launch();
		activity = controller.get();
		Stage.waitFor("the user", () -> GameApi.getInstance().currentUser() != null);
		activity.findViewById(R.id.llMenu4).performClick();
		Stage.waitFor("the options", () -> activity.getSupportFragmentManager().findFragmentByTag(OptionsFragment.debugTag) != null
				&& activity.findViewById(R.id.btnMusic) != null);
	}

	private void stop() {
		Stage.stop(controller);
	}

	/**
	 * Returns the clicked switch so the caller can read its new checked state.
	 */
	private Switch toggle(int id) {
		Switch button = (Switch) activity.findViewById(id);
		button.performClick();
		return button;
	}

	private boolean musicPlaying() {
		// Throws IndexOutOfBoundsException if the app has created no player yet.
		MediaPlayer last = players.get(players.size() - 1);
		return shadowOf(last).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void switchesTakeEffectAtOnceAndAreKept() throws Exception {
		start();
		String name = GameApi.getInstance().currentUser().name();
		assertTrue("music starts with the app", musicPlaying());
		// Push is on at the start, so the server must first hold a token for this user name.
		Stage.waitFor("the push token", () -> Stage.headquarters.pushToken(name) != null);

		assertFalse(toggle(R.id.btnMusic).isChecked());
		assertFalse("music stopped", musicPlaying());
		assertTrue(toggle(R.id.btnMusic).isChecked());
		assertTrue("music playing again", musicPlaying());
		// Music is left off here, which the restart below relies on.
		assertFalse(toggle(R.id.btnMusic).isChecked());

		assertFalse(toggle(R.id.btnSound).isChecked());
		assertFalse(ShipSettings.isOptionEnabled(activity, ShipSettings.ShipOptions.OPTION_SOUND));

		assertFalse(toggle(R.id.btnPush).isChecked());
		// Turning push off must remove the token at the server, and turning it on again must
		// register one.
		Stage.waitFor("push off at the server", () -> Stage.headquarters.pushToken(name) == null);
		assertTrue(toggle(R.id.btnPush).isChecked());
		Stage.waitFor("push on at the server", () -> Stage.headquarters.pushToken(name) != null);
		stop();

		// Players are counted before the restart to prove that no new one is created with music
		// off.
		int created = players.size();
		start();
		assertEquals("no music after a start with music off", created, players.size());
		assertFalse(((Switch) activity.findViewById(R.id.btnMusic)).isChecked());
		assertFalse(((Switch) activity.findViewById(R.id.btnSound)).isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.btnPush)).isChecked());
		stop();
	}

	@Test
	public void invitationMessageNotifiesAndOpensTheLobby() throws Exception {
		start();
		// A message without a mode comes first, and the idle lets the app handle it before the
		// real invitation arrives.
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(activity.getPackageName()).putExtra("message", "without a mode"));
		Stage.idle(100);
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(activity.getPackageName())
				.putExtra("mode", "invitation").putExtra("userName", "Blackbeard");
		activity.sendBroadcast(message);
		Stage.idle(100);

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The invitation notification is expected under id 1.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertNotNull("invitation notified", notification);
		assertEquals("Invitation", shadowOf(notification).getContentTitle().toString());
		assertEquals("Blackbeard invites you to a game", shadowOf(notification).getContentText().toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Delivering the notification's saved intent to the running activity must bring up the
		// lobby.
		controller.newIntent(open);
		Stage.waitFor("the lobby", () -> activity.getSupportFragmentManager().findFragmentByTag(LobbyFragment.debugTag) != null);
		stop();
	}
}

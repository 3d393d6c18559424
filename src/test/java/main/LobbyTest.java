/*
 * Robolectric tests of the online lobby and the account screens, run against the headquarters
 * server that Stage runs on port 8180. They cover the user made on first start and reloaded later;
 * the profile, ranking, friends and info pages; the rank rise in the result dialog; renaming,
 * password change, login and new accounts; and adding, removing and sharing friends. Each test
 * launches MainActivity through Stage, waits until GameApi holds a current user, and finds lobby
 * pages by their view tags. Server answers arrive asynchronously, so checks wait on a condition
 * through Stage.waitFor instead of asserting at once.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.torvivex.navalbattle.R;
import dialogs.ResultDialog;
import dialogs.UserInfoDialog;
import frags.LobbyFragment;
import frags.OptionsFragment;
import gameapi.GameApi;
import gameapi.GameResult;
import serverrequest.requests.SetPasswordRequest;
import usermanager.ApiUser;
import usermanager.HashPassword;
import usermanager.User;
import views.ViewUserFriends;
import views.ViewUserInfo;
import views.ViewUserProfile;
import views.ViewUserRanks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() throws Exception {
		controller = Stage.launch();
		activity = controller.get();
		// Every lobby action needs a user, and on a fresh install one is created first, so this
		// wait covers that request too.
		Stage.waitFor("the user", () -> GameApi.getInstance().currentUser() != null);
	}

	private void stop() {
		Stage.stop(controller);
	}

	private View page(String tag) {
		// Searches the view tree of the whole window by tag. The result is null until the page
		// exists, which is what openLobby waits for.
		return activity.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void openLobby() {
		activity.findViewById(R.id.llMenu3).performClick();
		// The fragment being added is not enough: the info page must also exist before page
		// lookups work.
		Stage.waitFor("the lobby", () -> activity.getSupportFragmentManager().findFragmentByTag(LobbyFragment.debugTag) != null
				&& page(ViewUserInfo.debugTag) != null);
	}

	private ListView list(String pageTag) {
		return (ListView) page(pageTag).findViewById(R.id.listView);
	}

	private static void toast(String expected) {
		// Waits until the most recent toast shows exactly this text.
		Stage.waitFor("the message " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartCreatesAUserAndLobbyPagesShowTheServersData() throws Exception {
		start();
		// The id from the first launch must come back after a restart, which shows the user was
		// stored and not created again.
		long id = GameApi.getInstance().currentUser().id();
		stop();
		start();
		assertEquals("the saved user is loaded", id, GameApi.getInstance().currentUser().id());
		String name = GameApi.getInstance().currentUser().name();

		openLobby();
		View profile = page(ViewUserProfile.debugTag);
		Stage.waitFor("the profile", () -> text(profile, R.id.tvName).equals(name));
		assertEquals("0", text(profile, R.id.tvNumGames));
		Stage.waitFor("the game history", () -> text(profile, R.id.tvEmptyView).equals("No games yet"));
		Stage.waitFor("the ranking", () -> list(ViewUserRanks.debugTag).getCount() >= 1);
		Stage.waitFor("no friends", () -> text(page(ViewUserFriends.debugTag), R.id.tvEmptyView).equals("No friends yet"));
		View info = page(ViewUserInfo.debugTag);
		// The level thresholds come from the server. The first rank spans 0 to 50, and the
		// thirteenth is open-ended from 5000.
		Stage.waitFor("the level thresholds", () -> text(info, R.id.tvRank1).equals("0 - 50"));
		assertEquals("5000+", text(info, R.id.tvRank13));
		Stage.waitFor("the lobby counts", () -> !text(info, R.id.tvInLobby).isEmpty());

		// a win from 45 to 55 points raises the rank, and the new rank fades in once
		ResultDialog result = new ResultDialog(activity, null);
		Gson gson = new Gson();
		// The dialog takes the user as it was before the game and a user carrying scoreWin. Rank 1
		// ends at 50, as the thresholds checked above show, so 55 lands in rank 2.
		result.show(gson.fromJson("{'score':'45','rank':'1'}", ApiUser.class), gson.fromJson("{'scoreWin':'10'}", ApiUser.class), GameResult.WON);
		Stage.waitFor("the rank rising", () -> result.findViewById(R.id.tvRang).isShown());
		// Waits until no animations are left running before the activity is stopped.
		Stage.waitFor("the rank crossfade to end", () -> AnimationHandler.getAnimationCount() == 0);
		stop();
	}

	private Dialog answer(Dialog options, int button, String... inputs) {
		// Clicks an option button and takes the dialog it opened. The inputs are typed in order
		// into the first and second fields, then OK confirms. Only two field ids are listed, so at
		// most two inputs fit.
		options.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] fields = { R.id.etInput, R.id.etInput2 };
		for (int i = 0; i < inputs.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(inputs[i]);
		}
		dialog.findViewById(R.id.btnOK).performClick();
		return dialog;
	}

	private Dialog openAccount() {
		activity.findViewById(R.id.llMenu4).performClick();
		Stage.waitFor("the options", () -> activity.getSupportFragmentManager().findFragmentByTag(OptionsFragment.debugTag) != null
				&& activity.findViewById(R.id.btnAccount) != null);
		activity.findViewById(R.id.btnAccount).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void accountChangesNameAndPasswordLogsInAndCreatesUsers() throws Exception {
		Peer peer = new Peer();
		start();
		User me = GameApi.getInstance().currentUser();
		// Adding the user's own id makes the new name unique among users.
		String newName = "Captain" + me.id();
		Dialog options = openAccount();

		// The peer's name is already taken, so this first rename must be refused.
		answer(options, R.id.btnName, peer.user.name());
		toast("error name already exists");
		answer(options, R.id.btnName, newName);
		Stage.waitFor("the new name", () -> GameApi.getInstance().currentUser().name().equals(newName));

		answer(options, R.id.btnPassword, "secret");
		// The password is stored as its SHA-256 hex hash, not as plain text.
		Stage.waitFor("the new password", () -> GameApi.getInstance().currentUser().password().equals(HashPassword.getHashPassword("secret")));

		options.findViewById(R.id.btnNewUser).performClick();
		// A new account gets a new id and, as the next check shows, a name other than the one just
		// chosen.
		Stage.waitFor("a new user", () -> GameApi.getInstance().currentUser().id() != me.id());
		assertNotEquals(newName, GameApi.getInstance().currentUser().name());

		// The options screen is still open, so the account button is clicked directly, and the
		// newest dialog is the fresh account dialog.
		activity.findViewById(R.id.btnAccount).performClick();
		options = ShadowDialog.getLatestDialog();
		// Login takes the name in the first field and the password in the second.
		answer(options, R.id.btnLogin, newName, "wrong");
		toast("error auth failed");
		answer(options, R.id.btnLogin, newName, "secret");
		Stage.waitFor("the first user again", () -> GameApi.getInstance().currentUser().id() == me.id());
		stop();
	}

	/**
	 * Returns the first row whose user has this id, or -1 when no row does.
	 */
	private int rowOf(ListView list, long userId) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((User) list.getItemAtPosition(i)).id() == userId) {
				return i;
			}
		}
		return -1;
	}

	private UserInfoDialog infoFor(ListView list, long userId) {
		int row = rowOf(list, userId);
		assertTrue("user listed", row >= 0);
		// The click goes through the list's item listener. The view passed is null, and the row
		// serves as both the position and the id.
		list.performItemClick(null, row, row);
		return (UserInfoDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void friendsAreAddedByNameUnfriendedBefriendedAndShared() throws Exception {
		Peer peer = new Peer();
		peer.send(new SetPasswordRequest(HashPassword.getHashPassword("peer")));
		start();
		openLobby();
		View friends = page(ViewUserFriends.debugTag);
		EditText name = (EditText) friends.findViewById(R.id.etFriendName);

		name.setText("nobody-" + peer.user.id());
		friends.findViewById(R.id.btnBefriend).performClick();
		toast("No user with this name");

		name.setText(peer.user.name());
		friends.findViewById(R.id.btnBefriend).performClick();
		// The peer must appear as the first row of the friends list.
		Stage.waitFor("the friend", () -> rowOf(list(ViewUserFriends.debugTag), peer.user.id()) == 0);

		UserInfoDialog info = infoFor(list(ViewUserFriends.debugTag), peer.user.id());
		assertEquals("Unfriend", text(info.findViewById(R.id.llButtons), R.id.btnBefriend));
		info.findViewById(R.id.btnBefriend).performClick();
		// Unfriending from the info dialog leaves the friends list empty.
		Stage.waitFor("no friend", () -> list(ViewUserFriends.debugTag).getCount() == 0);

		Stage.waitFor("the peer ranked", () -> rowOf(list(ViewUserRanks.debugTag), peer.user.id()) >= 0);
		// The peer is now looked up in the ranking list, and the same info dialog there offers to
		// add it as a friend.
		info = infoFor(list(ViewUserRanks.debugTag), peer.user.id());
		assertEquals("Add as friend", text(info.findViewById(R.id.llButtons), R.id.btnBefriend));
		info.findViewById(R.id.btnBefriend).performClick();
		Stage.waitFor("the friend again", () -> list(ViewUserFriends.debugTag).getCount() == 1);

		friends.findViewById(R.id.btnShare).performClick();
		// Sharing starts an ACTION_SEND intent whose text carries the player's own name.
		Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(GameApi.getInstance().currentUser().name()));

		// With the server down, the befriend request fails with a server error; the name field
		// still holds the peer's name. The server is started again on port 8180 so that later
		// tests can reach it.
		Stage.headquarters.stop();
		friends.findViewById(R.id.btnBefriend).performClick();
		toast("Server Error");
		Stage.headquarters.start(8180);
		stop();
	}
}

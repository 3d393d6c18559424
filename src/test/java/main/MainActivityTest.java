/*
 * Robolectric smoke test of the start screen. It checks that the four menu tiles carry their
 * labels and that each tile opens its fragment, which is then popped to return to the menu. It
 * also checks that the shared GameApi can be started again after the activity is stopped.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.torvivex.navalbattle.R;
import frags.GameFragment;
import frags.LobbyFragment;
import frags.OptionsFragment;
import gameapi.GameApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheMenuAndEachTileOpensItsScreen() throws Exception {
		ActivityController<MainActivity> controller = Stage.launch();
		MainActivity activity = controller.get();
		Stage.waitFor("the new user", () -> GameApi.getInstance().currentUser() != null);

		assertEquals("Computer", ((TextView) activity.findViewById(R.id.tvMenu1)).getText().toString());
		assertEquals("Local", ((TextView) activity.findViewById(R.id.tvMenu2)).getText().toString());
		assertEquals("Online", ((TextView) activity.findViewById(R.id.tvMenu3)).getText().toString());
		assertEquals("Options", ((TextView) activity.findViewById(R.id.tvMenu4)).getText().toString());
		// Ads are not removed on a fresh install, so the purchase button still has its listener.
		assertTrue(activity.findViewById(R.id.btnPurchase).hasOnClickListeners());

		int[] tiles = { R.id.llMenu1, R.id.llMenu2, R.id.llMenu3, R.id.llMenu4 };
		// Screen order pairs with tile order: both offline tiles open the game fragment, followed
		// by the lobby and the options screens.
		String[] screens = { GameFragment.debugTag, GameFragment.debugTag, LobbyFragment.debugTag, OptionsFragment.debugTag };
		for (int i = 0; i < tiles.length; i++) {
			final int tile = tiles[i];
			Stage.waitFor("the menu", () -> activity.findViewById(tile) != null && activity.findViewById(tile).isShown());
			activity.findViewById(tile).performClick();
			final String screen = screens[i];
			Stage.waitFor(screen, () -> activity.getSupportFragmentManager().findFragmentByTag(screen) != null
					&& activity.getSupportFragmentManager().findFragmentByTag(screen).isResumed());
			// Popping at once brings the menu back before the next tile is looked up.
			activity.getSupportFragmentManager().popBackStackImmediate();
		}
		// The GameApi singleton is taken before the stop so that it can be opened again with the
		// stopped activity.
		GameApi api = GameApi.getInstance();
		Stage.stop(controller);
		// the closed connection opens again
		api.init(activity, activity);
		api.resume();
		api.destroy(activity);
	}
}

/*
 * End-to-end Robolectric tests of offline games played by touches on the game surface. One game is
 * played against the computer until a result appears. In the other, two players share one device
 * and the game ends in a win. open launches the app, taps a menu tile and returns a GameTouch once
 * the game fragment is resumed. result gives the result dialog only while it is showing, and that
 * ends the play loops.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import controller.GameController;
import de.torvivex.navalbattle.R;
import dialogs.ResultDialog;
import frags.GameFragment;
import frags.MenuFragment;
import gameapi.GameApi;
import surface.vector.Vector2D;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private GameTouch open(int tile) throws Exception {
		controller = Stage.launch();
		activity = controller.get();
		Stage.waitFor("the new user", () -> GameApi.getInstance().currentUser() != null);
		activity.findViewById(tile).performClick();
		Stage.waitFor("the game screen", () -> activity.getSupportFragmentManager().findFragmentByTag(GameFragment.debugTag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(GameFragment.debugTag).isResumed());
		return new GameTouch(activity);
	}

	private static Dialog result() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ResultDialog && dialog.isShowing() ? dialog : null;
	}

	/** Confirms the result and checks that the menu is back. */
	private void closeResult() {
		result().findViewById(R.id.btnOk).performClick();
		Stage.waitFor("the menu", () -> activity.getSupportFragmentManager().findFragmentByTag(MenuFragment.debugTag).isResumed());
		Stage.stop(controller);
	}

	@Test
	public void gameAgainstTheComputerEndsWithAResult() throws Exception {
		GameTouch game = open(R.id.llMenu1);
		game.placeFleet(0);
		// fire without a target is refused, and the turn goes on
		Field field = MainActivity.class.getDeclaredField("gameController");
		field.setAccessible(true);
		GameController rules = (GameController) field.get(activity);
		assertTrue(rules.onGUIFire());
		assertTrue(rules.target(new Vector2D(0, 0)));
		// The shot at (0, 0) is taken here, so the touch loop starts at cell 1.
		assertNotNull(rules.fire());
		int cell = 1;
		// shoot every cell in turn; while the computer plays, a tap only says it is not our turn
		while (result() == null) {
			assertTrue("cells left", cell < 64);
			int toasts = ShadowToast.shownToastCount();
			// Cell n maps to column n % 8 and row n / 8; for example, cell 9 is column 1, row 1.
			game.tapCell(cell % 8, cell / 8);
			// If no new toast appeared, the tap was accepted as a target, so the test fires and
			// moves on to the next cell. Otherwise the same cell is tried again after the
			// computer's turn.
			if (ShadowToast.shownToastCount() == toasts) {
				game.tapStatus();
				cell++;
			}
			Stage.idle(3000);
		}
		String message = ((TextView) result().findViewById(R.id.tvMessage)).getText().toString();
		assertTrue(message, message.equals("You won!") || message.equals("You lost!"));
		closeResult();
	}

	@Test
	public void twoPlayersTakeTurnsOnOneDevice() throws Exception {
		GameTouch game = open(R.id.llMenu2);
		// A cancelled drag must leave ship 5 in the harbour so that placeFleet can still place it.
		game.cancelDrag(5);
		game.placeFleet(0);
		// Player two's fleet sits one column further right, in columns 1, 3 and 5, so column 7 is
		// open water for the miss below.
		game.placeFleet(1);
		// the first player misses, so the second one shoots at the first one's fleet until it sinks
		game.tapCell(7, 7);
		game.tapStatus();
		Stage.idle(3000);
		for (int cell = 0; cell < 64 && result() == null; cell++) {
			// isFleetCell marks the 16 cells of player one's fleet: six in column 0, six in column
			// 2 and four in column 4, matching the sizes 2+2+2+3+3+4.
			if (GameTouch.isFleetCell(cell % 8, cell / 8)) {
				game.tapCell(cell % 8, cell / 8);
				game.tapStatus();
				Stage.idle(2000);
			}
		}
		assertEquals("You won!", ((TextView) result().findViewById(R.id.tvMessage)).getText().toString());
		closeResult();
	}
}

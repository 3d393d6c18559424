package main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import de.torvivex.navalbattle.R;
import frags.GameFragment;
import surface.GameSurface;

/**
 * Plays on the game surface as a finger would, on a 480 x 800 surface: the board in play shows
 * at y 80 to 560 in cells of 60 px, the harbour below y 640 with one 80 px slot per ship.
 */
public class GameTouch {
	public static final int[] FLEET_SIZES = { 2, 2, 2, 3, 3, 4 };

	final GameSurface surface;

	/**
	 * Reports the surface as the system does once it has a size, which starts the game.
	 */
	public GameTouch(MainActivity activity) {
		GameFragment fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag(GameFragment.debugTag);
		surface = (GameSurface) ((ViewGroup) fragment.getView().findViewById(R.id.surfaceContainer)).getChildAt(0);
		surface.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		settle();
	}

	/**
	 * Lets animations end and draws one frame, as the render loop does.
	 */
	public void settle() {
		Stage.idle(1000);
		surface.doDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		surface.onTouchEvent(event);
		event.recycle();
	}

	/**
	 * Drags harbour ship number slot upright onto the board, its top end at (column, row).
	 */
	public void placeShip(int slot, int column, int row) {
		settle();
		touch(MotionEvent.ACTION_DOWN, slot * 80 + 40, 720);
		float x = column * 60 + 30, y = 80 + (row + FLEET_SIZES[slot] / 2) * 60 + 30;
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		Stage.idle(100);
	}

	/**
	 * Starts dragging harbour ship number slot, and the system cancels the gesture.
	 */
	public void cancelDrag(int slot) {
		settle();
		touch(MotionEvent.ACTION_DOWN, slot * 80 + 40, 720);
		touch(MotionEvent.ACTION_MOVE, 270, 290);
		touch(MotionEvent.ACTION_CANCEL, 270, 290);
		Stage.idle(100);
	}

	/**
	 * Places the whole fleet in columns 0, 2 and 4 (each moved right by shift) and confirms it.
	 */
	public void placeFleet(int shift) {
		placeShip(0, shift, 0);
		placeShip(1, shift, 3);
		placeShip(2, shift, 6);
		placeShip(3, shift + 2, 0);
		placeShip(4, shift + 2, 4);
		placeShip(5, shift + 4, 0);
		settle();
		tapStatus();
	}

	/** The cells that placeFleet(0) covers. */
	public static boolean isFleetCell(int column, int row) {
		return column == 0 && row != 2 && row != 5 || column == 2 && row != 3 && row != 7 || column == 4 && row < 4;
	}

	/** Taps a cell of the board in play: a target when it is the player's turn. */
	public void tapCell(int column, int row) {
		settle();
		tryCell(column, row);
	}

	/** Taps a cell at once, while the boards may still move. */
	public void tryCell(int column, int row) {
		touch(MotionEvent.ACTION_UP, column * 60 + 30, 80 + row * 60 + 30);
		Stage.idle(100);
	}

	/** Taps the status bar: the set-sail or the fire button. */
	public void tapStatus() {
		settle();
		touch(MotionEvent.ACTION_UP, 240, 720);
		Stage.idle(100);
	}
}

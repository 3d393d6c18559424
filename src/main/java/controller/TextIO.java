/*
 * Converts ships to and from text of the form "x1:y1;x2:y2", where the two pairs are the first and
 * last cells, both included.
 */
package controller;

import android.util.Log;

import surface.vector.Vector2D;

public class TextIO {

	/**
	 * Adding 1 to the end makes the bounds exclusive. Example: "2:4;2:6" gives width 1 and height
	 * 3, so an upright ship of size 3 at (2,4). "1:0;4:0" gives width 4 over height 1, so a
	 * rotated ship of size 4. Values parse as floats and are truncated.
	 */
	public static Ship shipFromString(String stringRepr) {

		String[] parts = stringRepr.split(";");

		String[] start = parts[0].split(":");
		String[] end = parts[1].split(":");

		int x1 = Float.valueOf(start[0]).intValue();
		int y1 = Float.valueOf(start[1]).intValue();

		int x2 = Float.valueOf(end[0]).intValue() + 1;
		int y2 = Float.valueOf(end[1]).intValue() + 1;
		
		int width = Math.abs(x1 - x2);
		int height = Math.abs(y1 - y2);
		
		int size = Math.max(width, height);
		Ship ship = new Ship(size);

		if (width > height)
			ship.rotate();

		Vector2D origin = new Vector2D(x1, y1);
		ship.position().set(origin.getX(), origin.getY());

		return ship;
	}

	public static String shipToString(Ship ship) {
		Vector2D origin = ship.position();
		Vector2D dimension = ship.dimension();

		int x1 = (int) origin.getX();
		int y1 = (int) origin.getY();

		// Subtracting 1 turns the exclusive extent back into the last cell, the inverse of
		// shipFromString.
		int x2 = (int) (x1 + dimension.getX() - 1);
		int y2 = (int) (y1 + dimension.getY() - 1);

		String returnValue = "" + x1 + ":" + y1 + ";" + x2 + ":" + y2;
		Log.i("Output", "" +returnValue);
		
		return returnValue;
	}
}

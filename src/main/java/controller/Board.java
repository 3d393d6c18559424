/*
 * An 8x8 grid that is also the list of its ships, with one hit state per cell kept in a flat
 * array. Placing goes through placeShip, which rotates the ship, clamps its position into the
 * grid, tries the requested cell and then four one-cell shifts, and checks each try against the
 * other ships with a one-cell margin. Shooting is a two-step sequence: canTarget stores a cell
 * only if it is still EMPTY, and shotAtTarget then checks that stored cell against every ship and
 * records HIT or MISS.
 */
package controller;

import android.graphics.Rect;

import java.util.ArrayList;

import surface.vector.Vector2D;

public class Board extends ArrayList<Ship> {

	public void setBoardListener(BoardListener listener) {
		this.listener = listener;
	}

	public interface BoardListener {
		public void onCollision(Ship collidingShip, Ship atPosition);
	}

	public enum BoardState {
		SET, // Board can be set by the player.
		FIRE, // Board can be shoot at by the enemy player(s).
		WATCH
			// Board closed for interaction for the player
	}

	public enum HitState {
		EMPTY, HIT, MISS
	}

	public static class HitResult {
		private Vector2D target;
		private HitState hitState;
		private Ship ship;

		public HitResult(Vector2D target, HitState hitState, Ship ship) {
			this.target = target;
			this.hitState = hitState;
			this.ship = ship;
		}

		public Vector2D target() {
			return target;
		}

		public HitState hitState() {
			return hitState;
		}

		public Ship ship() {
			return ship;
		}
	}

	private BoardState boardState;
	private final Vector2D BOARDSIZE = new Vector2D(8f, 8f);
	private BoardListener listener;
	/**
	 * Row-major, one entry per cell: the cell (x, y) is at y*8 + x, so (3, 2) is at 19. Every
	 * entry starts as EMPTY.
	 */
	private HitState[] hitIndex;
	private Vector2D target;

	public Board() {
		int maxIndex = (int) (BOARDSIZE.getX() * BOARDSIZE.getY());
		hitIndex = new HitState[maxIndex];
		for (int i = 0; i < maxIndex; i++) {
			hitIndex[i] = HitState.EMPTY;
		}
		setBoardState(BoardState.SET);
	}

	public void setBoardState(BoardState boardState) {
		this.boardState = boardState;
	}

	public BoardState boardState() {
		return boardState;
	}

	public HitState hitState(Vector2D vector) {
		return hitIndex[indexFromVector(vector)];
	}

	public int shipsLeft() {
		int left = 0;
		for (Ship ship : this) {
			if (ship.destroyed() == false)
				left++;
		}
		return left;
	}

	private int indexFromVector(Vector2D vector) {
		// Coordinates are used as given, so callers must stay within 0..7 on both axes for the
		// index to name the intended cell.
		return (int) (vector.getY() * BOARDSIZE.getX() + vector.getX());
	}

	/**
	 * On success the same vector object is stored as the target, not a copy.
	 */
	public boolean canTarget(Vector2D targetVector) {
		boolean empty = hitIndex[indexFromVector(targetVector)] == HitState.EMPTY;
		if (empty)
			target = targetVector;
		return empty;
	}

	public Vector2D target() {
		return target;
	}

	private void setHitState(Vector2D target, HitState hitState) {
		hitIndex[indexFromVector(target)] = hitState;
	}

	/**
	 * The first ship whose isHit accepts the stored target decides the result. The result gets a
	 * copy of the target, so a later target change does not alter it.
	 */
	public HitResult shotAtTarget() {
		for (Ship ship : this) {
			if (ship.isHit(target)) {
				HitResult hitResult = new HitResult(new Vector2D(target), HitState.HIT, ship);
				setHitState(target, HitState.HIT);
				return hitResult;
			}
		}
		HitResult hitResult = new HitResult(new Vector2D(target), HitState.MISS, null);
		setHitState(target, HitState.MISS);
		return hitResult;
	}

	public ArrayList<String> shipsAsStrings() {
		ArrayList<String> ships = new ArrayList<>();
		for (Ship ship : this)
			ships.add(TextIO.shipToString(ship));
		return ships;
	}

	/**
	 * Grows the candidate's bounding rectangle by one unit on every side, so ships may not touch,
	 * not even at corners. The ship itself is skipped, which lets a ship already on the board be
	 * moved without colliding with its own old spot. At the first collision the listener, if set,
	 * is told which two ships clash, and the search stops.
	 */
	private boolean canAdd(Ship ship) {
		boolean result = true;
		for (Ship boardShip : this)

			if (ship != boardShip) {
				Rect expandedRect = ship.boundingRect();
				Rect boardShipRect = boardShip.boundingRect();
				Rect shipRect = new Rect(expandedRect.left - 1,
						expandedRect.top - 1,
						expandedRect.right + 1,
						expandedRect.bottom + 1);
				Rect boardsShipRect = new Rect(boardShipRect.left,
						boardShipRect.top,
						boardShipRect.right,
						boardShipRect.bottom);
				boolean collision = shipRect.intersects(boardShipRect.left, boardShipRect.top, boardShipRect.right, boardShipRect.bottom);
				collision = collision || shipRect.contains(boardsShipRect);

				if (collision) {
					if (listener != null)
						listener.onCollision(ship, boardShip);
					result = false;
					break;
				}
			}
		return result;
	}

	/**
	 * Clamps each axis to 0..size minus dimension, so the ship fits inside the grid. For example,
	 * position (7, 3) with dimension (3, 1) gives x = min(7, 5) = 5, so (5, 3); a negative
	 * coordinate becomes 0.
	 */
	public Vector2D limitPosition(
			Vector2D position,
			Vector2D dimension) {
		int x = (int) position.getX();
		int y = (int) position.getY();
		x = (int) Math.max(0,
				Math.min(x,
						BOARDSIZE.getX() - dimension.getX()));
		y = (int) Math.max(0,
				Math.min(y,
						BOARDSIZE.getY() - dimension.getY()));

		return new Vector2D(x, y);
	}

	/**
	 * Moves the ship to the clamped position even when the check fails; placeShip restores the old
	 * position afterwards.
	 */
	private boolean canPlaceAt(Ship ship, Vector2D position) {

		Vector2D sideVector = new Vector2D(ship.dimension());
		Vector2D newPosition = limitPosition(position,
				sideVector);
		ship.position()
				.set(newPosition.getX(), newPosition.getY());
		return canAdd(ship);
	}

	/**
	 * Tries the requested cell first, then one cell right, left, down and up, stopping at the
	 * first try that fits; each try is clamped on its own. If all five fail, the original rotation
	 * and position are restored and false is returned. On success the ship is added only if it is
	 * not already listed, so re-placing a ship never duplicates it.
	 */
	public boolean placeShip(Vector2D position, Ship ship, boolean reqRotation) {
		Vector2D oldPosition = new Vector2D(ship
				.position());
		boolean oldRotation = ship.rotated();
		if (ship.rotated() != reqRotation)
			ship.rotate();
		boolean canAdd = canPlaceAt(ship, new Vector2D(position));
		if (canAdd == false)
			canAdd = canPlaceAt(ship, new Vector2D(position.getX() + 1, position.getY()));
		if (canAdd == false)
			canAdd = canPlaceAt(ship, new Vector2D(position.getX() - 1, position.getY()));
		if (canAdd == false)
			canAdd = canPlaceAt(ship, new Vector2D(position.getX(), position.getY() + 1));
		if (canAdd == false)
			canAdd = canPlaceAt(ship, new Vector2D(position.getX(), position.getY() - 1));
		if (canAdd == false) {
			if (ship.rotated() != oldRotation)
				ship.rotate();
			ship.position().set(oldPosition.getX(), oldPosition.getY());
		} else {
			if (!(contains(ship)))
				add(ship);
			ship.place(true);
		}
		return canAdd;
	}

	/**
	 * Appends the parsed ship without the collision or bounds checks that placeShip applies.
	 */
	public void addShipFromString(String shipString) {
		Ship ship = TextIO.shipFromString(shipString);
		add(ship);
	}

	/**
	 * Returns a new vector each time, so callers cannot change the board's size.
	 */
	public Vector2D boardSize() {
		return new Vector2D(BOARDSIZE.getX(),
				BOARDSIZE.getY());
	}
}

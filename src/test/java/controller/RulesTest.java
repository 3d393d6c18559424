/*
 * Unit tests for the board rules, the ship text form and the computer player. They run under
 * Robolectric so the computer's posted work can be driven from the main looper. Ships are placed
 * through Board.placeShip, shots go through canTarget followed by shotAtTarget, and a small
 * IController implementation lets the computer fire at a prepared board.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gameapi.GameResult;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import surface.vector.Vector2D;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void shipsMayNotTouchAndAreClampedToTheBoard() {
		Board board = new Board();
		Ship[] collision = new Ship[2];
		// The listener records the ship that was refused and the ship it would collide with, so
		// the test can check that a rejected placement was reported.
		board.setBoardListener((ship, atPosition) -> {
			collision[0] = ship;
			collision[1] = atPosition;
		});
		Ship big = Ship.bigShip();
		assertTrue(board.placeShip(new Vector2D(0, 6), big, false));
		// The big ship spans four rows, as its text form 5:1;5:4 below shows, so from row 6 it
		// would run off the board. It is pulled up to row 4 and ends on row 7.
		assertEquals("clamped onto the board", 4f, big.position().getY(), 0);

		Ship beside = Ship.smallShip();
		// column 1 touches the big ship and so do the neighbouring cells tried after it
		assertTrue(board.placeShip(new Vector2D(1, 4), beside, false));
		assertEquals("moved one step away", 2f, beside.position().getX(), 0);

		Ship blocked = Ship.mediumShip();
		// Rotated, the medium ship at (1, 5) would lie across cells that the big and small ships
		// hold or touch, so the placement is refused.
		assertFalse(board.placeShip(new Vector2D(1, 5), blocked, true));
		assertNotNull(collision[0]);
		assertEquals("a refused ship keeps its place", 0f, blocked.position().getX(), 0);
		assertFalse(blocked.rotated());
		// Only the big and the small ship count, because the refused ship was not added.
		assertEquals(2, board.size());

		Ship rotated = Ship.mediumShip();
		assertTrue(board.placeShip(new Vector2D(4, 0), rotated, true));
		// A rotated medium ship lies across the board: three columns by one row.
		assertEquals(new Vector2D(3, 1).toString(), rotated.dimension().toString());
	}

	@Test
	public void shotsHitMissAndSink() {
		Board board = new Board();
		Ship ship = Ship.smallShip();
		// Rotated, the small ship covers (2, 2) and (3, 2).
		board.placeShip(new Vector2D(2, 2), ship, true);

		assertTrue(board.canTarget(new Vector2D(0, 0)));
		// canTarget marks a cell as the target and shotAtTarget fires at it. (0, 0) is empty, so
		// the shot misses.
		assertEquals(Board.HitState.MISS, board.shotAtTarget().hitState());
		assertFalse("a shot cell is not shot again", board.canTarget(new Vector2D(0, 0)));

		board.canTarget(new Vector2D(2, 2));
		Board.HitResult hit = board.shotAtTarget();
		assertEquals(Board.HitState.HIT, hit.hitState());
		assertSame(ship, hit.ship());
		assertFalse(ship.destroyed());
		// Only one of its two cells is hit, so the ship still counts as left.
		assertEquals(1, board.shipsLeft());

		board.canTarget(new Vector2D(3, 2));
		assertEquals(Board.HitState.HIT, board.shotAtTarget().hitState());
		assertTrue(ship.destroyed());
		assertEquals(0, board.shipsLeft());
		assertEquals(Board.HitState.HIT, board.hitState(new Vector2D(3, 2)));
	}

	@Test
	public void shipsTravelAsText() {
		Ship upright = Ship.bigShip();
		upright.position().set(5, 1);
		// A ship is written as its first and last cell, x:y;x:y. The upright big ship at (5, 1)
		// ends four rows later, at (5, 4).
		assertEquals("5:1;5:4", TextIO.shipToString(upright));
		Ship across = Ship.mediumShip();
		across.rotate();
		across.position().set(2, 7);
		assertEquals("2:7;4:7", TextIO.shipToString(across));

		Ship back = TextIO.shipFromString("2:7;4:7");
		// Reading a ship back derives its size and direction from the two cells: the same row with
		// columns 2 to 4 gives three cells lying across.
		assertEquals(3, back.size());
		assertTrue(back.rotated());
		assertEquals("2:7;4:7", TextIO.shipToString(back));
		assertFalse(TextIO.shipFromString("5:1;5:4").rotated());
	}

	/** Plays the computer's shots against a board, as the game controller does. */
	private static class Referee implements IController {
		/**
		 * This is the board the computer's shots land on, and it is set before the first
		 * needsTarget.
		 */
		Board board;

		@Override
		public void start(Player first) {
		}

		@Override
		public void resume() {
		}

		@Override
		public Board.HitResult fire() {
			// Only firing matters to these tests; the other callbacks do nothing.
			return board.shotAtTarget();
		}

		@Override
		public void finishGame(GameResult result) {
		}
	}

	@Test
	public void computerSetsItsFleetAndHuntsAroundAHit() {
		// The computer is built with no context. The test expects its six ships to be placed at
		// once, with no setup step.
		ComputerPlayer computer = new ComputerPlayer(null);
		assertFalse(computer.needsSetup(null));
		assertTrue(computer.setupComplete());
		assertEquals(6, computer.playerBoard().size());
		for (Ship ship : computer.playerBoard()) {
			assertTrue(ship.placed());
		}

		Board target = new Board();
		Ship ship = Ship.bigShip();
		target.placeShip(new Vector2D(3, 2), ship, false);
		computer.setOpponentBoard(target);
		Referee referee = new Referee();
		referee.board = target;
		Vector2D firstHit = null;
		// At most 64 shots are allowed, one per cell of the 8 by 8 board.
		for (int shot = 0; shot < 64 && !ship.destroyed(); shot++) {
			computer.needsTarget(referee);
			// The aim is read right after needsTarget, before the looper runs, and it is copied so
			// that later changes to the board's target do not alter it.
			Vector2D aimed = new Vector2D(target.target());
			// Advances the main looper by two seconds so that work the computer posted for this
			// turn runs before the next turn.
			ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (firstHit != null) {
				// The ship stands upright at column 3, rows 2 to 5, so after a hit the rest of it
				// lies in the same column at most three rows away. One column on either side
				// allows probes beside it.
				assertTrue("after a hit it shoots next to it: " + aimed + " / " + firstHit,
						Math.abs(aimed.getX() - firstHit.getX()) <= 1 && Math.abs(aimed.getY() - firstHit.getY()) <= 3);
			} else if (target.hitState(aimed) == Board.HitState.HIT) {
				firstHit = aimed;
			}
		}
		assertTrue(ship.destroyed());
	}
}

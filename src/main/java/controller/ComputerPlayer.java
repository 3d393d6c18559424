/*
 * A computer player that places its fleet at random and then picks shots by itself. open holds
 * every cell not yet chosen, filled from the board size, and targets is a first-in-first-out queue
 * of cells next to earlier hits. nextTarget prefers the queue and otherwise draws a random open
 * cell. Each delayed shot updates both lists: a hit queues the hit cell's neighbours, a destroyed
 * ship empties the queue, a second hit in a line drops the queued cells beside that line, and a
 * miss with no ship in progress prunes isolated open cells.
 */
package controller;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Random;

import surface.vector.Vector2D;

import usermanager.User;

public class ComputerPlayer extends BasePlayer {
	private Random random = new Random();
	private Handler handler = new Handler();
	private ArrayList<Vector2D> open = new ArrayList<>();
	private ArrayList<Vector2D> targets = new ArrayList<>();
	boolean hasHit = false;
	boolean hasDirection = false;
	/**
	 * The previous hit on a ship that is not yet destroyed; null while no ship is in progress.
	 */
	Vector2D lastTarget;

	Vector2D direction = new Vector2D();

	public ComputerPlayer(User user) {
		super(user);
		for (int x = 0; x < playerBoard().boardSize().getX(); x++) {
			for (int y = 0; y < playerBoard().boardSize().getY(); y++) {
				open.add(new Vector2D(x,
						y));
			}
		}
	}

	@Override
	public boolean isRemote() {
		return false;
	}

	/**
	 * The chosen cell is removed from its list, so no cell is picked twice. nextFloat is below 1,
	 * so the random index stays within 0..oSize-1.
	 */
	private Vector2D nextTarget() {
		Vector2D target;
		int tSize = targets.size();
		int oSize = open.size();
		if (tSize == 0) {
			int posOpen = (int) (random.nextFloat() * oSize);
			target = open.remove(posOpen);
		} else {
			target = targets.remove(0);
		}
		return target;
	}

	/**
	 * Matches on truncated integer coordinates and returns the stored object itself, so the caller
	 * can remove exactly that element.
	 */
	private Vector2D findVector(ArrayList<Vector2D> list, int x, int y) {
		Vector2D v = null;
		for (Vector2D vector : list)
			if ((int) vector.getX() == x && (int) vector.getY() == y) {
				v = vector;
				break;
			}
		return v;

	}

	/**
	 * dir is the absolute step between two hits. For example, hits at (2, 4) and then (3, 4) give
	 * dir (1, 0), so the ship lies along row 4 and queued cells in rows 3 and 5 are dropped. Cells
	 * are gathered in helper first and removed after the loops.
	 */
	private void removeTargets(Vector2D target, Vector2D targetBefore) {
		Vector2D dir = new Vector2D(Math.abs(target.getX() - targetBefore.getX()), Math.abs(target.getY() - targetBefore.getY()));
		ArrayList<Vector2D> helper = new ArrayList<>();
		if ((int) dir.getX() == 1) {
			for (Vector2D vector : targets)
				if ((int) vector.getY() == (int) (target.getY() - 1) || (int) vector.getY() == (int) (target.getY() + 1))
					helper.add(vector);
		}
		if ((int) dir.getY() == 1) {
			for (Vector2D vector : targets)
				if ((int) vector.getX() == (int) (target.getX() - 1) || (int) vector.getX() == (int) (target.getX() + 1))
					helper.add(vector);
		}
		targets.removeAll(helper);
	}

	/**
	 * Only cells still in open are queued. Cells that were already shot, already queued or lie off
	 * the board are therefore skipped, and each queued cell leaves open.
	 */
	private void addSurroundingsHelp(int x, int y) {
		Log.i("Adding",
				String.valueOf(x) + "/" + String.valueOf(y));
		Vector2D vector = findVector(open,
				x,
				y);
		if (vector != null) {
			if (targets.add(vector))
				Log.i("Added",
						"targets");
			if (open.remove(vector))
				Log.i("Removed",
						"open");
		}

	}

	/**
	 * The four edge neighbours are queued before the four diagonal ones, so the queue tries them
	 * first.
	 */
	public void addSurroundings(int x, int y) {
		Log.i("Add Surrounding for ",
				String.valueOf(x) + "/" + String.valueOf(y));
		addSurroundingsHelp(x,
				y - 1);
		addSurroundingsHelp(x,
				y + 1);
		addSurroundingsHelp(x - 1,
				y);
		addSurroundingsHelp(x + 1,
				y);
		addSurroundingsHelp(x - 1,
				y - 1);
		addSurroundingsHelp(x - 1,
				y + 1);
		addSurroundingsHelp(x + 1,
				y - 1);
		addSurroundingsHelp(x + 1,
				y + 1);
		Log.i("Add Surrounding ",
				"Done");
	}

	/**
	 * Counts how many of a cell's four edge neighbours are missing from open (shot, queued or off
	 * the board); when all four are missing (num > 3), the cell is dropped. Removal is collected
	 * in helper, because removing from open while iterating it would fail.
	 */
	private void deleteFourNeighbours() {
		ArrayList<Vector2D> helper = new ArrayList<>();
		for (Vector2D vector : open) {
			int x = (int) vector.getX();
			int y = (int) vector.getY();
			int num = 0;
			num += ((findVector(open,
					x + 1,
					y) == null) ? 1 : 0);
			num += ((findVector(open,
					x - 1,
					y) == null) ? 1 : 0);
			num += ((findVector(open,
					x,
					y + 1) == null) ? 1 : 0);
			num += ((findVector(open,
					x,
					y - 1) == null) ? 1 : 0);
			if (num > 3)
				helper.add(vector);
		}
		open.removeAll(helper);
	}

	/**
	 * Places ships from the end of the fleet list toward the start, retrying random cells and
	 * rotations until transfer accepts each one. The board is then closed with WATCH and setup is
	 * marked complete.
	 */
	@Override
	public boolean needsSetup(final IController controller) {
		playerBoard().setBoardState(Board.BoardState.SET);
		Log.i("Computer",
				"Set Ships");
		Fleet fleet = fleet();
		for (ListIterator<Ship> iter = fleet.listIterator(fleet.size()); iter.hasPrevious();) {
			Ship iShip = iter.previous();
			boolean ok = false;
			while (ok == false) {
				boolean rotation = random.nextFloat() > 0.5f;
				int x = (int) (random.nextFloat() * playerBoard().boardSize()
						.getX());
				int y = (int) (random.nextFloat() * playerBoard().boardSize()
						.getY());
				Vector2D position = playerBoard().limitPosition(new Vector2D(x,
						y),
						iShip.dimension());
				ok = transfer(iShip,
						position,
						rotation);
				if (ok == true)
					Log.i("Computer",
							"Ship added");
			}

		}
		playerBoard().setBoardState(Board.BoardState.WATCH);
		setup();
		return false;
	}

	@Override
	public boolean showToast() {
		return false;
	}

	@Override
	public boolean needsTarget(final IController controller) {
		Log.i("Computer",
				"Request Target");
		final Vector2D target = nextTarget();
		// The cell already left open or the queue in nextTarget, so it will not be chosen again
		// whether or not it was accepted.
		boolean validTarget = target(target);
		if (validTarget)
			Log.i("Valid Target",
					target.toString());
		// Fire after a delay of two seconds
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("Running thingy",
						"yeah");
				Board.HitResult result = controller.fire();
				Ship ship = result.ship();
				if (ship != null) {
					addSurroundings((int) target.getX(),
							(int) target.getY());
					// The queued neighbours were already taken out of open when they were queued,
					// so clearing the queue means they are never shot.
					if (ship.destroyed()) {
						lastTarget = null;
						open.removeAll(targets);
						targets.clear();
						Log.i("ship destroyed",
								"yeah");
					} else {
						Log.i("Else",
								"yeah");

						if (lastTarget != null) {
							removeTargets(target,
									lastTarget);
							Log.i("remove targets",
									"yeah");
						}
						lastTarget = target;
					}
				} else if (lastTarget == null)
					deleteFourNeighbours();

			}
		}, 2000);
		return false;
	}

}

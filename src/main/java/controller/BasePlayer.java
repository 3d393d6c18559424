/*
 * Shared player logic that keeps two boards in one array: the player's own board, made in the
 * constructor, and the opponent's board, which is only a reference supplied later through
 * setOpponentBoard. Aiming and shooting are delegated to the opponent's board: target asks it to
 * record a free cell, and fire then shoots that recorded cell. Ship placement (transfer) and the
 * ships-left count go to the own board. setOpponentBoard must be called before target or fire.
 */
package controller;

import surface.vector.Vector2D;

import usermanager.User;

public abstract class BasePlayer implements Player {


	private static final int OPPONENTBOARD = 1;
	private static final int PLAYERBOARD = 0;
	private boolean setupComplete;
	private boolean timedOut;

	public static class NoTargetSelectedException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoTargetSelectedException(String msg) {
			super(msg);
		}

		public NoTargetSelectedException(String msg, Throwable thr) {
			super(msg, thr);
		}

	}

	private Fleet fleet = Fleet.newFleet();

	/**
	 * Slot 0 (PLAYERBOARD) is owned and created here; slot 1 (OPPONENTBOARD) stays null until
	 * setOpponentBoard is called.
	 */
	private Board[] boards = new Board[2];
	private User user;

	public BasePlayer(User user) {
		boards[PLAYERBOARD] = new Board();
		this.user = user;
	}

	@Override
	public void setOpponentBoard(Board board) {
		boards[OPPONENTBOARD] = board;

	}

	@Override
	public Board playerBoard() {
		return boards[PLAYERBOARD];
	}

	@Override
	public Board opponentBoard() {
		return boards[OPPONENTBOARD];
	}

	@Override
	public Fleet fleet() {
		return fleet;
	}

	@Override
	public boolean setupComplete() {
		return setupComplete;
	}

	@Override
	public void setup() {
		setupComplete = true;
	}

	/**
	 * Besides setting the flag, this closes the own board for interaction by switching it to
	 * WATCH.
	 */
	@Override
	public void timeOut() {
		timedOut = true;
		playerBoard().setBoardState(Board.BoardState.WATCH);
	}

	@Override
	public boolean isTimeOut() {
		return timedOut;
	}

	@Override
	public int shipsLeft() {
		return playerBoard().shipsLeft();
	}

	@Override
	public boolean target(Vector2D target) {
		return opponentBoard().canTarget(target);

	}

	@Override
	public Board.HitResult fire() throws NoTargetSelectedException {
		if (opponentBoard().target() == null) {
			throw new NoTargetSelectedException("No Target selected!");
		} else {
			return opponentBoard().shotAtTarget();
		}
	}

	@Override
	public boolean transfer(Ship iShip, Vector2D target, boolean rotation) {
		return playerBoard().placeShip(target, iShip, rotation);

	}

	@Override
	public User user() {
		return user;
	}

	@Override
	public void setUser(User user) {
		this.user = user;
	}

}

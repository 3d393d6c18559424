/*
 * Callbacks through which the game side pushes events to the view: game start, player, fleet and
 * board refreshes, turn and waiting notices, targeting and firing results, timeouts, countdown
 * ticks and the final result. setViewActionListener is the return path, giving the view a listener
 * for user actions.
 */
package controller;

import gameapi.GameResult;

import surface.vector.Vector2D;

public interface GUIInterface {

	public void onGameStart(
			final Player player1,
			final Player player2,
			final Player firstPlayer);

	public void setViewActionListener(ViewActionListener listener);

	public void onPlayerUpdate(
			final Player updatedPlayer,
			final Player player1,
			final Player player2,
			int stateOfPlayer);

	public void onCollision(Player player, Ship ship, Ship ship2);

	void onFleetUpdate(Player player, Fleet fleet, boolean clear);

	void onBoardUpdate(Player player, Board board, boolean clear);

	void onAnotherShittyDialog();

	void onPlayerTurn(Player player);

	void onWaitingFor(Player player);

	void onTargeted(Player player, Board board, boolean clear);

	void onFired(Player player, Board board, boolean clear,
			Vector2D boardSize);

	void onTimeOut(final Player player1, final Player player2,
			final Player timeoutPlayer);

	void onSecondCountdown(long sCountdown);

	void onTimerUpdate(long countdown, long timeout);

	void onGameFinish(GameResult result, final Player player1,
			final Player player2);
	
}

package controller;

import android.widget.Toast;

import surface.vector.Vector2D;

/**
 * The views (BoardView, GameLayer, StatusLayer) report the player's actions to the controller
 * through this interface.
 */
public interface ViewActionListener {
	/**
	 * A ship was dropped at a board position; true if it could be placed there.
	 */
	public boolean onGUISet(Ship ship, Vector2D position, boolean rotated);

	/**
	 * A cell of the opponent's board was chosen; true if it can be shot at.
	 */
	public boolean onGUITarget(Vector2D position);

	public boolean onGUIFire();

	/**
	 * The player confirmed the placement of the fleet.
	 */
	public boolean onGUISetConfirmed();

	public Toast toast();

	public Toast toastNotYourTurn();
}

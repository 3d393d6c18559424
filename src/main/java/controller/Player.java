/*
 * Defines what the controller needs from a participant. needsSetup and needsTarget tell it whether
 * to open this device's boards, and it drives placement, targeting and firing through the player.
 * Each player owns its board and holds the opponent's board as the one it fires at.
 */
package controller;

import surface.vector.Vector2D;

import usermanager.User;

public interface Player {
    public boolean needsTarget(IController controller);

    public boolean isRemote();

    public boolean needsSetup(IController controller);

    public Board.HitResult fire() throws BasePlayer.NoTargetSelectedException;

    public void setup();

    public boolean transfer(Ship ship, Vector2D position, boolean rotated);

    public Fleet fleet();

    public int shipsLeft();

    public boolean setupComplete();

    public void setUser(User user);

    public User user();

    public void setOpponentBoard(Board board);

    public Board playerBoard();

    public Board opponentBoard();

    public boolean target(Vector2D position);

    public void timeOut();

    public boolean isTimeOut();

    public boolean showToast();
}

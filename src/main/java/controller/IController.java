/*
 * Defines the calls that start, advance, fire in and finish a game.
 */
package controller;

import gameapi.GameResult;

public interface IController {
    abstract public void start(Player first);

    abstract public void resume();

    abstract public Board.HitResult fire();

    abstract public void finishGame(GameResult result);
}

/*
 * Game outcomes; toString gives lowercase names, such as "won".
 */
package gameapi;

public enum GameResult {
	WON, LOST, DRAW, NONE, ABORT;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
	
}

package game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One move of a running game as it travels through headquarters: the game it belongs to and the
 * move itself as text (a ShipMove or AttackMove in JSON, or "timeout").
 */
public class Move {
	@SerializedName("gameId") @Expose
	private String gameId;

	@SerializedName("move") @Expose
	private String moveString;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getMoveString() {
		return moveString;
	}

	public void setMoveString(String moveString) {
		this.moveString = moveString;
	}
}

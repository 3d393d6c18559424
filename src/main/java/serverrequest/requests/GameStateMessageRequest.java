/*
 * Builds a "getGameStateMessages" request that carries one game id under the JSON key "gameId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class GameStateMessageRequest extends SingleRequest {

    // [gameId] gameId der Spielpartie

    @Expose
    @SerializedName("gameId")
    private String gameId;

    /**
     * Runs the no-argument constructor before storing the id; the no-argument form leaves gameId
     * null until setGameId is called.
     */
    public GameStateMessageRequest(String gameId) {
        this();
        setGameId(gameId);
    }

    public GameStateMessageRequest() {
        super("getGameStateMessages");
    }


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}

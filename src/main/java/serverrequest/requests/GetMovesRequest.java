/*
 * Builds a "getMoves" request that carries one game id under the JSON key "gameId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class GetMovesRequest  extends SingleRequest {

    // [gameId] ID derSpielpartie
    @Expose
    @SerializedName("gameId")
    private String gameId;

    /**
     * Chains to the no-argument constructor for the request name, then stores the game id through
     * the setter.
     */
    public GetMovesRequest(String gameId) {
        this();
        setGameId(gameId);
    }

    public GetMovesRequest() {
        super("getMoves");
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}

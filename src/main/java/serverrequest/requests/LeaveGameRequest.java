/*
 * Builds a "leaveGame" request that carries one game id under the JSON key "gameId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class LeaveGameRequest extends SingleRequest {

    // [gameId]

    @Expose
    @SerializedName("gameId")
    private String gameId;


    public LeaveGameRequest(String gameId) {
        this();
        setGameId(gameId);
    }

    /**
     * This constructor is private, so outside code must supply a game id through the public
     * constructor. It only sets the request name.
     */
    private LeaveGameRequest() {
        super("leaveGame");
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}

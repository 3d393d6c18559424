/*
 * Builds a "getGameInformation" request with a game id written under the JSON key "gameId". The
 * class has no accessors, so the id can only be set through the constructor.
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class GetGameInformationRequest extends SingleRequest {

    public GetGameInformationRequest(String gameId) {
        super("getGameInformation");
        this.gameId = gameId;
    }

    // [gameID] ID der Spielpartie
    @Expose
    @SerializedName("gameId")
    private String gameId;

}

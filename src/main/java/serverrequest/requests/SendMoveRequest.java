/*
 * Builds a "sendMove" request that carries a game Move object under the JSON key "move".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import game.Move;

import serverrequest.SingleRequest;

public class SendMoveRequest extends SingleRequest {

   // send a Move to the server to continue the Game

    @Expose
    @SerializedName("move")
    private Move move;

    /**
     * Runs the no-argument constructor for the request name, then stores the move. The setter
     * keeps the reference, so later changes to that Move object are seen here.
     */
    public SendMoveRequest(Move move) {
        this();
        setMove(move);
    }

    public SendMoveRequest() {
        super("sendMove");
    }

    public Move getMove() {
        return move;
    }

    public void setMove(Move move) {
        this.move = move;
    }
}

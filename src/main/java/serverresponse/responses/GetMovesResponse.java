package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import game.Move;

import java.util.ArrayList;

/**
 * This is the GetMovesResponse class.
 * 
 * It holds the opponent's moves that arrived since the last request, oldest first.
 */
public class GetMovesResponse
{
    @Expose
    @SerializedName("moves")
    private ArrayList<Move> moves;

    /**
     * Gets the received moves
     * 
     * @return the moves, never null
     */
    public ArrayList<Move> getMoves()
    {
        return this.moves == null ? new ArrayList<Move>() : this.moves;
    }
}

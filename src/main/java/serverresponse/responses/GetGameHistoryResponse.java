package serverresponse.responses;

import game.Game;

import java.util.ArrayList;

/**
 * This is the GetGameHistoryResponse class.
 * 
 * It saves the data of a request about a profile history.
 */
public class GetGameHistoryResponse extends ArrayList<Game>
{

    /**
     * Gson reads the reply as a JSON array of Game objects.
     */
    private static final long   serialVersionUID = 1L;
}

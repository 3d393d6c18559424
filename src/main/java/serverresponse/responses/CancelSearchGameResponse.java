package serverresponse.responses;

import java.util.ArrayList;

/**
 * The Response to the request for undoing a search for a game.
 */
public class CancelSearchGameResponse extends ArrayList<Void>
{

    /**
     * Gson parses the reply as a JSON array; Void entries can only be null.
     */
    private static final long serialVersionUID = 1L;

}

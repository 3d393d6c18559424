package serverresponse.responses;

import java.util.ArrayList;

/**
 * This is the SendMoveResponse class.
 * 
 * It saves the data received of a request to make a move.
 */
public class SendMoveResponse extends ArrayList<Object>
{

    /**
     * Elements parse into Gson's generic maps, lists, strings, numbers and booleans.
     */
    private static final long serialVersionUID = 1L;

}

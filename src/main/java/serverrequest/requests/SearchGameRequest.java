/*
 * Builds a parameterless request that passes the name "searchGame" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class SearchGameRequest extends SingleRequest {
    //has no parameter


    public SearchGameRequest(){
        super("searchGame");
    }

}

/*
 * Builds a parameterless request that passes the name "cancelSearchGame" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class CancelSearchGameRequest extends SingleRequest {

    public CancelSearchGameRequest() {
        super("cancelSearchGame");
    }

}

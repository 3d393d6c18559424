/*
 * Builds a parameterless request that passes "getLobbyInformation" to the SingleRequest
 * constructor.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class GetLobbyInformationRequest extends SingleRequest {

    public GetLobbyInformationRequest() {
        super("getLobbyInformation");
    }

    //has no parameter

}

/*
 * Builds a parameterless request that passes the name "getOsRanks" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class GetOSRanksRequest extends SingleRequest {

    public GetOSRanksRequest() {
        super("getOsRanks");
    }

}

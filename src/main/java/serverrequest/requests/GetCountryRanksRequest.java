/*
 * Builds a parameterless request that passes the name "getCountryRanks" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class GetCountryRanksRequest extends SingleRequest {
    public GetCountryRanksRequest() {
        super("getCountryRanks");
    }

}

/*
 * Builds a parameterless request that passes "getGlobalInformation" to the SingleRequest
 * constructor.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class GetGlobalInformationRequest extends SingleRequest {
    //has no parameter

    public GetGlobalInformationRequest(){
        super("getGlobalInformation");
    }

}

/*
 * Builds a parameterless request that passes "getInvitationStatus" to the SingleRequest
 * constructor.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class CheckInvitationRequest extends SingleRequest {
    // has no parameter

    public CheckInvitationRequest() {
        super("getInvitationStatus");
    }
}

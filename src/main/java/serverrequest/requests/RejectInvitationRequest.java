/*
 * Builds a parameterless request that passes "rejectInvitation" to the SingleRequest constructor.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class RejectInvitationRequest extends SingleRequest {
    //has no parameter

    public RejectInvitationRequest(){
        super("rejectInvitation");
    }

}

/*
 * Builds a parameterless request that passes the name "deactivatePush" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class PushDeactivateRequest extends SingleRequest {

    public PushDeactivateRequest() {
        super("deactivatePush");
    }

}

/*
 * Builds a parameterless request that passes the name "activatePush" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class PushActivateRequest extends SingleRequest {

    public PushActivateRequest() {
        super("activatePush");
    }

}

/*
 * Builds a parameterless request that passes the name "getFriends" to SingleRequest.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class GetFriendsRequest extends SingleRequest {

    public GetFriendsRequest() {
        super("getFriends");
    }
    //has no parameter



}

/*
 * Builds a "deleteFriend" request that carries a single friend id under the JSON key "friendId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class DeleteFriendRequest extends SingleRequest {

    @Expose
    @SerializedName("friendId")
    private String friendId;


    /**
     * Calls the no-argument constructor first, so the request name is fixed before the id is
     * assigned.
     */
    public DeleteFriendRequest(String friendId) {
        this();
        setFriendId(friendId);
    }

    public DeleteFriendRequest() {
        super("deleteFriend");


    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendId() {
        return friendId;
    }

}

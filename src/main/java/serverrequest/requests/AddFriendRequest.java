/*
 * Builds an "addFriend" request that carries one friend name under the JSON key "friendName".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class AddFriendRequest extends SingleRequest {

    @Expose
    @SerializedName("friendName")
    private String friendName;


    /**
     * Chains to the no-argument constructor first, so the request name is set before the friend
     * name is stored.
     */
    public AddFriendRequest(String friendName) {
        this();
        setFriendName(friendName);
    }

    public AddFriendRequest() {
        super("addFriend");
    }


    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

}

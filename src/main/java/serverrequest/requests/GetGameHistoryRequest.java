/*
 * Builds a "getGameHistory" request that carries one user id under the JSON key "userId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class GetGameHistoryRequest extends SingleRequest {

    // [userId]
    @Expose
    @SerializedName("userId")
    private String userId;


    /**
     * Chains to the no-argument constructor so the request name is set, then stores the user id
     * through the setter.
     */
    public GetGameHistoryRequest(String userId) {
        this();
        setUserId(userId);
    }

    public GetGameHistoryRequest() {
        super("getGameHistory");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

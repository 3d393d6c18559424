/*
 * Builds a request named "getUserData" that carries one user id under the JSON key "userId".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class UpdateUserRequest extends SingleRequest{

        // [userId]
    @Expose
    @SerializedName("userId")
    private String userId;


    /**
     * Chains to the no-argument constructor for the request name, then stores the user id through
     * the setter.
     */
    public UpdateUserRequest(String userId) {
        this();
        setUserId(userId);
    }

    public UpdateUserRequest() {
        super("getUserData");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

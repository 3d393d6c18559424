/*
 * Builds a "setName" request that carries one user name under the JSON key "userName".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class SetNameRequest  extends SingleRequest {
    // [userName]
    @Expose
    @SerializedName("userName")
    private String userName;

    /**
     * Chains to the no-argument constructor for the request name, then stores the user name
     * through the setter.
     */
    public SetNameRequest(String userName) {
        this();
        setUserName(userName);
    }

    public SetNameRequest() {
        super("setName");
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

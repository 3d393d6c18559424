/*
 * Builds a "setPushToken" request that carries one token string under the JSON key "token".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class PushSetTokenRequest extends SingleRequest {

    @Expose
    @SerializedName("token")
    private String token;


    /**
     * Chains to the no-argument constructor to fix the request name, then stores the token through
     * the setter.
     */
    public PushSetTokenRequest(String token) {
        this();
        setToken(token);
    }

    public PushSetTokenRequest() {
        super("setPushToken");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}

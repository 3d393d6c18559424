/*
 * Builds a "setPassword" request that carries the new password string under the JSON key
 * "newPassword".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class SetPasswordRequest extends SingleRequest{
    // [newPassword]
    @Expose
    @SerializedName("newPassword")
    private String newPassword;

    /**
     * Chains to the no-argument constructor for the request name, then stores the password through
     * the setter. The no-argument form leaves the password null.
     */
    public SetPasswordRequest(String newPassword) {
        this();
        setNewPassword(newPassword);
    }

    public SetPasswordRequest() {
        super("setPassword");
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}

package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class LoginUserRequest extends SingleRequest {

    // [userName, password] the password as hash
    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("password")
    private String password;

    public LoginUserRequest(String userName, String password) {
        // The reply arrives under "loginUser" and is read into Response.loginResponse.
        super("loginUser");
        this.userName = userName;
        this.password = password;
    }
}

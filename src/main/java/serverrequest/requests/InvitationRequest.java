package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class InvitationRequest extends SingleRequest {

    // [userId] the invited user
    @Expose
    @SerializedName("userId")
    private String userId;

    public InvitationRequest(String userId) {
        // The reply arrives under "inviteUser" and is read into Response.inviteUserResponse.
        super("inviteUser");
        this.userId = userId;
    }
}

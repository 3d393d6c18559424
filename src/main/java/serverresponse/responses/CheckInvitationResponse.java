package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the CheckInvitationResponse class.
 * 
 * It tells whether the current user is invited to a game, and by whom.
 */
public class CheckInvitationResponse
{
    @Expose
    @SerializedName("invitationStatus")
    private InvitationStatus invitationStatus;

    /**
     * The inviting user; null while there is no invitation.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    public InvitationStatus getInvitationStatus()
    {
        return this.invitationStatus;
    }

    public User getUser()
    {
        return this.user;
    }

    /**
     * The status arrives as text, "true" while an invitation is open.
     */
    public static class InvitationStatus
    {
        @Expose
        @SerializedName("status")
        private String status;

        public String getStatus()
        {
            return this.status;
        }
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * The response received for an invitation request.
 * <p>
 * Returns the user that has been invited.
 */
public class InvitationResponse extends SearchGameResponse
{

    /**
     * Adds "invitedUser" to the inherited SearchGameResponse keys. Gson rejects duplicate JSON
     * names, so keep it distinct.
     */
    @Expose
    @SerializedName("invitedUser")
    private ApiUser user;

    /**
     * Returns the invited user.
     * 
     * @return Returns the invited user.
     */
    public User getUser()
    {
        return this.user;
    }

    public void setUser(ApiUser user)
    {
        this.user = user;
    }
}

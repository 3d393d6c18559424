package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the AddFriendResponse class.
 * 
 * It saves the response for a request to add a friend.
 */
public class AddFriendResponse
{

    /**
     * Static fields are skipped by Gson, so no JSON key maps to this.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the new added user
     * 
     * @return Returns the Userdata as instance of User
     */
    public User getUserData()
    {
        // The ApiUser is returned through its User supertype, so callers see only the User view.
        return user;
    }

    /**
     * Sets the new Userdata from the server
     * 
     * @param user
     *            The new User data as ApiUser instance
     */
    public void setUserData(ApiUser user)
    {
        this.user = user;
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the SetPasswordResponse.
 *
 * It saves information about the updated password of the user.
 */
public class SetPasswordResponse
{

    /**
     * Carries the user record under "user"; null when the server omits it.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the User metadata
     * @return Returns the metadata received from the server
     */
    public User getUserData()
    {
        // Returned as User; the object is the ApiUser that Gson built.
        return this.user;
    }

    /**
     * Sets the metadata received from the server
     * @param user The metadata
     */
    public void setUserData(ApiUser user)
    {
        this.user = user;
    }
}

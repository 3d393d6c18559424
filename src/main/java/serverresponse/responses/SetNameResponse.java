package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the SetNameResponse class.
 * 
 * It saves the returned data of a request to set a new name.
 */
public class SetNameResponse
{

    /**
     * Holds the whole updated user from key "user", not just the new name.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the new updated user data
     * 
     * @return Returns the new UserData
     */
    public User getUserData()
    {
        // Null when the reply had no "user" key.
        return this.user;
    }

    /**
     * Sets the new user data, for example the new username
     * 
     * @param user
     *            The new user data as instance of ApiUser
     */
    public void setUserData(ApiUser user)
    {
        this.user = user;
    }
}

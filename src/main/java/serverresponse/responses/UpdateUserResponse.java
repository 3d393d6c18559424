package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the UpdateUserResponse.
 * 
 * <p>It saves the returned information of a request to update an attribute and gets the update.</p>
 */
public class UpdateUserResponse
{

    /**
     * Gson fills this only from key "user"; renaming the field does not affect parsing.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the new user data
     * 
     * @return Returns the new User instance
     */
    public User getUser()
    {
        // Null if the server sent no user; callers must check.
        return this.user;
    }

    /**
     * Sets the new User in form of an instance of ApiUser
     * 
     * @param user
     *            The new user in form of ApiUser
     */
    public void setUser(ApiUser user)
    {
        this.user = user;
    }
}

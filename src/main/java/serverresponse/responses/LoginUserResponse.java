package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the LoginUserResponse.
 * 
 * It saves the data of the answer to a login request.
 */
public class LoginUserResponse
{

    /**
     * Read from the JSON key "user"; null if the reply has none.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the user data
     * 
     * @return Returns the User that has logged in.
     */
    public User getUser()
    {
        // The ApiUser is returned through its User supertype.
        return this.user;
    }

    /**
     * Sets the user data
     * 
     * @param user
     *            The User data received as ApiUser instance
     */
    public void setUser(ApiUser user)
    {
        this.user = user;
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the CreateUserResponse.
 *
 * An instance of this class is returned from the server and contains information about the new user.
 */
public class CreateUserResponse {
    /**
     * Renaming the field is harmless; the JSON key "user" comes from the annotation.
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Gets the new User
     * @return the new User object
     */
    public User getUser() {
        // Null when the reply carried no "user" key.
        return this.user;
    }

    /**
     * Sets the new user
     * @param user the new user as instance of ApiUser
     */
    public void setUser(ApiUser user) {
        this.user = user;
    }
}

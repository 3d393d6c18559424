package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the DeleteFriendResponse class.
 *
 * It saves the data of a deleted friend
 */
public class DeleteFriendResponse {
    /**
     * Holds the removed friend as the server returned it under the key "user".
     */
    @Expose
    @SerializedName("user")
    private ApiUser user;

    /**
     * Returns the deleted user as User instance
     * @return the user instance
     */
    public User getUser() {
        // Null if the reply lacked that key.
        return this.user;
    }

    /**
     * Sets the deleted user as ApiUser instance
     * @param user the user instance
     */
    public void setUser(ApiUser user) {
        this.user = user;
    }
}

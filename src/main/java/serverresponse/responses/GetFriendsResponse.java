package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import usermanager.ApiUser;

/**
 * This is the GetFriendsResponse class.
 * 
 * It saves returned data for a request of the friend list.
 */
public class GetFriendsResponse
{

    /**
     * Static fields are skipped by Gson, so this never appears in the JSON.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("friendList")
    private ArrayList<ApiUser> friendList;

    /**
     * Gets the new list of friends
     * 
     * @return Returns an ArrayList of the users friends
     */
    public ArrayList<ApiUser> getFriendList()
    {
        // Returns the stored list itself, so changes by the caller alter this response. Null if
        // "friendList" was absent.
        return this.friendList;
    }

    /**
     * Sets the new list of friends from the server
     * 
     * @param friendList
     *            The new List of friends as ArrayList of ApiUser
     */
    public void setFriendList(ArrayList<ApiUser> friendList)
    {
        this.friendList = friendList;
    }
}

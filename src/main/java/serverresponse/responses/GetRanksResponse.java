package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import usermanager.ApiUser;

/**
 * This is the GetRanksResponse class.
 * 
 * It saves the data of the returned values of a request of a Ranking.
 */
public class GetRanksResponse
{

    /**
     * Static, so Gson neither fills nor writes it.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("rankList")
    private ArrayList<ApiUser> rankList;

    /**
     * Gets the rank list from the server
     * 
     * @return The new rank list received from the server
     */
    public ArrayList<ApiUser> getRankList()
    {
        // Returns the stored list itself, null if "rankList" was absent. The order is as the
        // server sent it.
        return this.rankList;
    }

    /**
     * Sets the rank list received from the server
     * 
     * @param rankList
     *            The new rank list from the server
     */
    public void setRankList(ArrayList<ApiUser> rankList)
    {
        this.rankList = rankList;
    }
}

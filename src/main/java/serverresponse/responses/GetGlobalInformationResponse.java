package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This is the GetGlobalInformationResponse class.
 * 
 * It saves the returned data of a request for information about the whole game.
 */
public class GetGlobalInformationResponse
{

    /**
     * Static, so Gson skips it when mapping JSON.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The JSON key is "rankToPoints" though the field is ranks. The annotation, not the field
     * name, must match the server.
     */
    @Expose
    @SerializedName("rankToPoints")
    private ArrayList<String> ranks;
    /**
     * Counts and times stay Strings, so callers parse them; each is null when its key is absent.
     */
    @Expose
    @SerializedName("avgWaitingTime")
    private String waitingTime;
    /**
     * These are the same keys as GetLobbyInformationResponse, which lacks only the rank list.
     */
    @Expose
    @SerializedName("inGame")
    private String userInGame;
    @Expose
    @SerializedName("lobby")
    private String userInLobby;
    @Expose
    @SerializedName("searching")
    private String userSearching;

    /**
     * Gets the waiting time
     * @return The waiting time in seconds as String
     */
    public String getWaitingTime()
    {
        // Text straight from "avgWaitingTime"; no unit conversion happens here.
        return this.waitingTime;
    }

    /**
     * Sets the current waiting time
     * @param waitingTime The current waiting time in seconds as String
     */
    public void setWaitingTime(String waitingTime)
    {
        this.waitingTime = waitingTime;
    }

    /**
     * Gets the amount of users currently in the lobby
     * @return The amount of users of the lobby as String
     */
    public String getUserInLobby()
    {
        return this.userInLobby;
    }

    /**
     * Sets the amount of users currently in the lobby
     * @param userInLobby The new amount of users currently in the lobby
     */
    public void setUserInLobby(String userInLobby)
    {
        this.userInLobby = userInLobby;
    }

    /**
     * Gets the amount of players currently in a game
     * @return The amount of players as String
     */
    public String getUserInGame()
    {
        return this.userInGame;
    }

    /**
     * Sets the number of players currently in a game
     * @param userInGame The amount of players currently in a game
     */
    public void setUserInGame(String userInGame)
    {
        this.userInGame = userInGame;
    }

    /**
     * Gets the number of users currently searching for a game
     * @return The number of searching users as String
     */
    public String getUserSearching()
    {
        return this.userSearching;
    }

    /**
     * Sets the number of users currently searching for a game
     * @param userSearching The new number of users searching for a game
     */
    public void setUserSearching(String userSearching)
    {
        this.userSearching = userSearching;
    }

    /**
     * Gets the new rank list from the server
     * @return The new rank list as ArrayList of Strings
     */
    public ArrayList<String> getRanks()
    {
        // Returns the stored list, not a copy; caller changes show up here.
        return this.ranks;
    }

    /**
     * Sets the new rank list received from the server
     * @param ranks The new rank list
     */
    public void setRanks(ArrayList<String> ranks)
    {
        this.ranks = ranks;
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the GetLobbyInformationResponse.
 * 
 * It saves the data of a request of information about the Lobby.
 */
public class GetLobbyInformationResponse
{

    /**
     * Static fields are ignored by Gson, so this is never part of the JSON.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field names differ from the JSON keys: waitingTime reads "avgWaitingTime" and userInGame
     * reads "inGame". Keep the annotations in line with the server.
     */
    @Expose
    @SerializedName("avgWaitingTime")
    private String waitingTime;
    @Expose
    @SerializedName("inGame")
    private String userInGame;
    /**
     * Numbers arrive as text; callers must parse them and handle null for an omitted key.
     */
    @Expose
    @SerializedName("lobby")
    private String userInLobby;
    @Expose
    @SerializedName("searching")
    private String userSearching;

    /**
     * Gets the current waiting time
     * 
     * @return The current waiting time in seconds as String
     */
    public String getWaitingTime()
    {
        return this.waitingTime;
    }

    /**
     * Sets the current waiting time
     * 
     * @param waitingTime
     *            The new waiting time in seconds
     */
    public void setWaitingTime(String waitingTime)
    {
        this.waitingTime = waitingTime;
    }

    /**
     * Gets the amount of users currently in the lobby
     * 
     * @return Returns the amount of users currently in the lobby
     */
    public String getUserInLobby()
    {
        // Returned as sent; no parsing happens here, so malformed text reaches the caller.
        return this.userInLobby;
    }

    /**
     * Sets the number of users currently in the lobby
     * 
     * @param userInLobby
     *            The new number of users in the lobby as String
     */
    public void setUserInLobby(String userInLobby)
    {
        this.userInLobby = userInLobby;
    }

    /**
     * Gets the amount of users currently in a game
     * 
     * @return The amount of user currently in a game as String
     */
    public String getUserInGame()
    {
        return this.userInGame;
    }

    /**
     * Sets the amount of users currently in a game
     * 
     * @param userInGame
     *            The new amount of users currently in a game
     */
    public void setUserInGame(String userInGame)
    {
        this.userInGame = userInGame;
    }

    /**
     * Gets the amount of users currently searching for a game
     * 
     * @return Returns the number of searching users
     */
    public String getUserSearching()
    {
        return this.userSearching;
    }

    /**
     * Sets the amount of users currently searching
     * 
     * @param userSearching
     *            the new number of users currently searching for a game
     */
    public void setUserSearching(String userSearching)
    {
        this.userSearching = userSearching;
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;
import usermanager.User;

/**
 * This is the GameStateMessageResponse class.
 * 
 * It saves the data of a request for a GameStateMessage.
 */
public class GameStateMessageResponse
{

    /**
     * Static, so Gson neither reads nor writes it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The state flags arrive as text, not booleans, so callers compare strings. Each one stays
     * null when the server omits its key.
     */
    @Expose
    @SerializedName("regularLeftGame")
    private String regularLeftGame;
    /**
     * Opponent and own disconnects are separate keys, so both may be set in one message.
     */
    @Expose
    @SerializedName("opponentDisconnect")
    private String opponentDisconnect;
    @Expose
    @SerializedName("ownDisconnect")
    private String ownDisconnect;
    @Expose
    @SerializedName("opponentHasChanged")
    private String opponentHasChanged;
    /**
     * Parsed from the "opponent" key; null when the server sends none.
     */
    @Expose
    @SerializedName("opponent")
    private ApiUser opponent;

    /**
     * Gets the data which player has regularly left the game
     * 
     * @return Returns who has regularly left the game
     */
    public String getRegularLeftGame()
    {
        return this.regularLeftGame;
    }

    /**
     * Sets the data which player has regularly left the game
     * 
     * @param regularLeftGame
     *            Sets who has regularly left the game
     */
    public void setRegularLeftGame(String regularLeftGame)
    {
        this.regularLeftGame = regularLeftGame;
    }

    /**
     * Gets the data which opponent has disconnected
     * 
     * @return Returns information about which opponent has disconnected
     */
    public String getOpponentDisconnect()
    {
        return this.opponentDisconnect;
    }

    /**
     * Sets the data which opponent has disconnected
     * 
     * @param opponentDisconnect
     *            Information about the opponent's disconnect
     */
    public void setOpponentDisconnect(String opponentDisconnect)
    {
        this.opponentDisconnect = opponentDisconnect;
    }

    /**
     * Gets the data which own client has disconnected
     * 
     * @return Returns information about own client disconnect
     */
    public String getOwnDisconnect()
    {
        return this.ownDisconnect;
    }

    /**
     * Sets the data which own client has disconnected
     * 
     * @param ownDisconnect
     *            Information about own disconnect
     */
    public void setOwnDisconnect(String ownDisconnect)
    {
        this.ownDisconnect = ownDisconnect;
    }

    /**
     * Gets the information about an opponent change
     * 
     * @return Returns if or if not an opponent has changed
     */
    public String getOpponentHasChanged()
    {
        // This is a text flag, not a boolean; pair it with getOpponent() for the new player's
        // data.
        return this.opponentHasChanged;
    }

    /**
     * Sets the information about an opponent change
     * 
     * @param opponentHasChanged
     *            Information about an opponent change
     */
    public void setOpponentHasChanged(String opponentHasChanged)
    {
        this.opponentHasChanged = opponentHasChanged;
    }

    /**
     * Gets data of the new opponent if existing
     * 
     * @return Returns the new Opponent as instance of User
     */
    public User getOpponent()
    {
        // Exposed as User; the object is the ApiUser that Gson builds from the JSON.
        return this.opponent;
    }

    /**
     * Sets the new opponent data
     * 
     * @param opponent
     *            The new opponent in form of an instance of ApiUser
     */
    public void setOpponent(ApiUser opponent)
    {
        this.opponent = opponent;
    }
}

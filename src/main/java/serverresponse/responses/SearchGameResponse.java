package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import game.Game;

/**
 * This is the SearchGameResponse class.
 * 
 * It contains an instance of the Game class if the response says the game was found.
 */
public class SearchGameResponse
{

    /**
     * Static, so Gson skips it; getSerialversionuid() below only exposes the value.
     */
    private static final long   serialVersionUID = 1L;
    /**
     * Null unless the reply carries a "game" object.
     */
    @Expose
    @SerializedName("game")
    private Game                game;
    /**
     * Flags arrive as text rather than booleans; each stays null when its key is missing.
     */
    @Expose
    @SerializedName("invitationRejected")
    private String              invitationRejected;
    /**
     * The JSON key is "foundGame" while the field and accessors say foundMatch.
     */
    @Expose
    @SerializedName("foundGame")
    private String              foundMatch;
    /**
     * InvitationResponse inherits these fields; a key added here must not reuse "invitedUser".
     */
    @Expose
    @SerializedName("avgWaitingTime")
    private String              waitingTime;

    /**
     * Gets the game from the server
     * @return The game instance
     */
    public Game getGame()
    {
        return this.game;
    }

    /**
     * Sets the new received game instance
     * @param game The game received from the server
     */
    public void setGame(Game game)
    {
        this.game = game;
    }

    /**
     * Gets the invitation data in the response
     * @return Returns the information whether the invitation has been rejected
     */
    public String getInvitationRejected()
    {
        return this.invitationRejected;
    }

    /**
     * Sets the data whether the invitation was rejected
     * @param invitationRejected The data in form of String
     */
    public void setInvitationRejected(String invitationRejected)
    {
        this.invitationRejected = invitationRejected;
    }

    /**
     * Gets the information if a match has been found
     * @return The state whether a match has been found
     */
    public String getFoundMatch()
    {
        return this.foundMatch;
    }

    /**
     * Sets whether a match has been found or not
     * @param foundMatch The data whether a match has been found
     */
    public void setFoundMatch(String foundMatch)
    {
        this.foundMatch = foundMatch;
    }

    /**
     * Gets the current time the user has to wait for a game in seconds
     * @return The waiting time as a String
     */
    public String getWaitingTime()
    {
        return this.waitingTime;
    }

    /**
     * Sets the new waiting time
     * @param waitingTime The new waiting time in seconds
     */
    public void setWaitingTime(String waitingTime)
    {
        this.waitingTime = waitingTime;
    }

    /**
     * Returns the static constant, not per-instance data.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
}

package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gameapi.GameResult;

import usermanager.ApiUser;

/**
 * This is the GetGameInformationResponse class.
 * 
 * It saves the data information of about a game.
 */
public class GetGameInformationResponse
{
    /**
     * A myTeam of this value, in any letter case, marks the game as not valid.
     */
    private static final String NOT_AVAILABLE = "n/a";
    /**
     * Results are compared ignoring case, so "WIN" or "Win" also count.
     */
    private static final String RESULT_WIN = "win";
    private static final String RESULT_LOST = "lost";
    private static final String RESULT_DRAW = "draw";

    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("user2")
    private ApiUser user2;
    @Expose
    @SerializedName("user1")
    private ApiUser user1;
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("myTeam")
    private String myTeam;
    @Expose
    @SerializedName("gameId")
    private String gameId;

    /**
     * Gets the result from the game
     * 
     * @return The result as String
     */
    public String result()
    {
        return this.result;
    }

    /**
     * Helper method: Indicates whether this message is valid.
     * 
     * @return true if this GetGameInformationResponse is valid for evaluation, false else.
     * */
    public boolean isGameValid()
    {
        // Requires myTeam to be non-null; a missing key makes this throw NullPointerException.
        return this.myTeam.equalsIgnoreCase(NOT_AVAILABLE) == false;
    }

    /**
     * Gets the information if the client has won
     * 
     * @return True if the result is a win, false else
     */
    public boolean hasWon()
    {
        // Like hasLost() and hasDraw(), this requires result to be non-null.
        return this.result.equalsIgnoreCase(RESULT_WIN);
    }

    /**
     * Gets the information if the client has lost
     * 
     * @return True if the result was a loss, false else
     */
    public boolean hasLost()
    {
        return this.result.equalsIgnoreCase(RESULT_LOST);
    }

    /**
     * Gets the information if the game has ended in a draw
     * 
     * @return True if the result is a draw, false else
     */
    public boolean hasDraw()
    {
        return this.result.equalsIgnoreCase(RESULT_DRAW);
    }

    /**
     * This is the GameInfo subclass.
     * 
     * It saves the information of a game condensed in a shorter overview.
     */
    public static class GameInfo
    {
        // fields
        private boolean    isGameValid; // true only if every information is available.
        private GameResult result;

        // public constructor
        public GameInfo(GetGameInformationResponse response)
        {
            // A null result() is tolerated below, but a null myTeam throws here first.
            this.isGameValid = response.isGameValid();

            // if everything is alright, set the fields correctly
            if (this.isGameValid && response.result() != null)
            {
                // Anything that is neither win nor lost becomes DRAW, including unknown result
                // strings.
                this.result = (response.hasWon()) ? GameResult.WON : ((response.hasLost()) ? GameResult.LOST : GameResult.DRAW);
            }
        }

        /**
         * Helper method for determining whether this game info is valid and all fields are set.
         * 
         * @return Returns true if every field is set correctly.
         */
        public boolean everythingAlright()
        {
            // Can be true while result() is null, when the server sent no result.
            return this.isGameValid;
        }

        /**
         * Gets the result of the game from the information object
         * 
         * @return Returns the result as instance of GameResult
         */
        public GameResult result()
        {
            // Null when the game was invalid or carried no result.
            return this.result;
        }

        // String representation
        @Override
        public String toString()
        {
            // String.valueOf prints "null" for an unset result instead of throwing.
            return "GameInfo\n" + //
                    "Game Valid : " + Boolean.toString(this.isGameValid) + "\n" + //
                    "Result : " + String.valueOf(this.result); //
        }
    }
}

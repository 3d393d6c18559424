/*
 * Holds three lobby counts (players in a game, in the lobby and searching) plus an average waiting
 * time. All four are set together through setInfo and shown compactly by toString.
 */
package serverresponse;

public class LobbyInfo {
    private int userInGame;
    private int userInLobby;
    private int userSearching;
    private long avgWaitingTime;

    public LobbyInfo(int userInGame, int userInLobby, int userSearching, long avgWaitingTime) {
       setInfo(userInGame,userInLobby,userSearching,avgWaitingTime);
    }

    /**
     * Declared final because the constructor calls it, and an override would run before a subclass
     * had been initialised. The fields are set in the order given, with no range checks.
     */
    public final void setInfo(int userInGame, int userInLobby, int userSearching, long avgWaitingTime){
        setUserInGame(userInGame);
        setUserInLobby(userInLobby);
        setUserSearching(userSearching);
        setAvgWaitingTime(avgWaitingTime);
    }

    public int getUserInGame() {
        return userInGame;
    }

    public void setUserInGame(int userInGame) {
        this.userInGame = userInGame;
    }

    public int getUserInLobby() {
        return userInLobby;
    }

    public void setUserInLobby(int userInLobby) {
        this.userInLobby = userInLobby;
    }

    public int getUserSearching() {
        return userSearching;
    }

    public void setUserSearching(int userSearching) {
        this.userSearching = userSearching;
    }

    public long getAvgWaitingTime() {
        return avgWaitingTime;
    }

    public void setAvgWaitingTime(long avgWaitingTime) {
        this.avgWaitingTime = avgWaitingTime;
    }

    @Override
    public String toString() {
        // Prints the lobby, searching and in-game counts, then the wait. For example, LobbyInfo(4,
        // 3, 2, 30) gives "3 + 2 + 4 / 30". Starting with a string literal makes each +
        // concatenate instead of adding the ints.
        return ""+userInLobby+" + "+userSearching+" + "+userInGame+" / "+avgWaitingTime;
    }
}

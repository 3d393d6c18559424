package usermanager;

/**
 * A player as known to the API. In ApiUser, update copies another user's values into this one and
 * only accepts a user with the same id.
 */
public interface User {

	/**
	 * ApiUser maps any unrecognized API status to LOBBY.
	 */
	enum UserState {
		OFFLINE, LOBBY, GAME
	}
	
	// id of the user in the API
	public long id();

	// name of the user
	public String name();

	// password of the user
	public String password();

	// operating system of the user
	public String os();

	// current score of the user
	public double score();

	// rank of the user
	public long rank();

	// global rank of the user
	public long globalRank();

	// country code of the user
	public String cc();

	// number of times the user won
	public long victories();

	// number of times the user lost
	public long defeats();

	// number of times draw a game
	public long draws();

	// number of games played
	public long games();

	// new score of the user after he won a game
	public double scoreVictory();

	// new score of the user after he lost a game
	public double scoreDefeat();

	// new score of the user after draw a game
	public double scoreDraw();

	// last time the user was seen
	public String lastSeen();

	// whether the user has a token
	public boolean hasToken();

	// the current state of the user
	public UserState state();

	// update user
	public void update(User user);
}

/*
 * Provides a User that carries only a name: its id is 0, its strings are empty, its numbers are
 * zero, hasToken is false, state is always GAME and update does nothing.
 */
package usermanager;

public class DummyUser implements User {

	private String name;

	public DummyUser(String name) {
		super();
		this.name = name;
	}

	@Override
	public long id() {
		// Every dummy reports id 0, so ApiUser.update given a dummy throws unless that ApiUser's
		// id is also 0.
		return 0;
	}

	@Override
    public String name() {
	    return name;
    }

	@Override
    public String password() {
	    return "";
    }

	@Override
    public String os() {
	    return "";
    }

	@Override
    public double score() {
	    return 0;
    }

	@Override
    public long rank() {
	    return 0;
    }

	@Override
    public long globalRank() {
	    return 0;
    }

	@Override
    public String cc() {
	    return "";
    }

	@Override
    public long victories() {
	    return 0;
    }

	@Override
    public long defeats() {
	    return 0;
    }

	@Override
    public long draws() {
	    return 0;
    }

	@Override
    public long games() {
	    // games is a fixed 0, which matches the zero counters rather than summing them.
	    return 0;
    }

	@Override
    public double scoreVictory() {
	    return 0;
    }

	@Override
    public double scoreDefeat() {
	    return 0;
    }

	@Override
    public double scoreDraw() {
	    return 0;
    }

	@Override
    public String lastSeen() {
	    return "";
    }

	@Override
    public boolean hasToken() {
	    return false;
    }

	@Override
    public UserState state() {
	    return UserState.GAME;
    }

	@Override
    public void update(User user) {
    }

}

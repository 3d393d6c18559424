/*
 * Holds one user as Gson reads it, keeping every exposed field, numbers and flags included, as a
 * String under its serialized key. The numeric getters parse those strings on each call, so a
 * missing or malformed value fails when it is read, not when it is parsed. update writes another
 * User's values back into the same strings after checking that both ids match.
 */
package usermanager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiUser implements User {

	@Expose
	@SerializedName("userId")
	private String userId;
	@Expose
	@SerializedName("userName")
	private String userName;
	@Expose
	@SerializedName("cc")
	private String countryCode;
	@Expose
	@SerializedName("os")
	private String os;
	@Expose
	@SerializedName("password")
	private String password;
	@Expose
	@SerializedName("score")
	private String score;
	@Expose
	@SerializedName("draws")
	private String draws;
	@Expose
	@SerializedName("wins")
	private String wins;
	@Expose
	@SerializedName("losses")
	private String losses;
	@Expose
	@SerializedName("scoreDraw")
	private String scoreDraw;
	@Expose
	@SerializedName("scoreLoose")
	private String scoreLoose;
	@Expose
	@SerializedName("scoreWin")
	private String scoreWin;
	@Expose
	@SerializedName("lastSeen")
	private String lastSeen;
	@Expose
	@SerializedName("rank")
	private String rank;
	@Expose
	@SerializedName("globalRank")
	private String globalRank;
	@Expose
	@SerializedName("hasToken")
	private String hasToken;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("isFriend")
	private String isFriend;

	@Override
	public long id() {
		// Long.valueOf throws NumberFormatException when userId is null or not a whole number.
		return Long.valueOf(userId);
	}

	@Override
	public String name() {
		return userName;
	}

	@Override
	public String password() {
		return password;
	}

	@Override
	public void update(User updated) {
		// The id check stops one user's data from landing on another user; os, hasToken, status
		// and isFriend are never copied.
		if (this.id() != updated.id()) {
			throw new IllegalArgumentException("no user match");
		}
		userName = updated.name();
		password = updated.password();
		// Values go back into strings so the getters can parse them again; a score of 12.5 is
		// stored as "12.5".
		score = String.valueOf(updated.score());
		draws = String.valueOf(updated.draws());
		wins = String.valueOf(updated.victories());
		losses = String.valueOf(updated.defeats());
		scoreDraw = String.valueOf(updated.scoreDraw());
		scoreWin = String.valueOf(updated.scoreVictory());
		scoreLoose = String.valueOf(updated.scoreDefeat());
		lastSeen = updated.lastSeen();
		rank = String.valueOf(updated.rank());
		globalRank = String.valueOf(updated.globalRank());
		countryCode = updated.cc();
	}

	@Override
	public String os() {
		return os;
	}

	@Override
	public double score() {
		return Double.valueOf(score);
	}

	@Override
	public long rank() {
		return Long.valueOf(rank);
	}

	@Override
	public long globalRank() {
		return Long.valueOf(globalRank);
	}

	@Override
	public String cc() {
		return countryCode;
	}

	@Override
	public long victories() {
		return Long.valueOf(wins);
	}

	@Override
	public long defeats() {
		return Long.valueOf(losses);
	}

	@Override
	public long draws() {
		return Long.valueOf(draws);
	}

	@Override
	public long games() {
		// Sums the three parsed counters, so 3 wins, 2 losses and 1 draw give 6.
		return victories() + defeats() + draws();
	}

	@Override
	public double scoreVictory() {
		return Double.valueOf(scoreWin);
	}

	@Override
	public double scoreDefeat() {
		return Double.valueOf(scoreLoose);
	}

	@Override
	public double scoreDraw() {
		return Double.valueOf(scoreDraw);
	}

	@Override
	public String lastSeen() {
		return lastSeen;
	}

	@Override
	public boolean hasToken() {
		return Boolean.parseBoolean(hasToken);
	}

	@Override
	public UserState state() {
		// Any status other than "offline" or "inGame" maps to LOBBY; a null status throws
		// NullPointerException from equals.
		return (status.equals("offline") ? UserState.OFFLINE
				: (status.equals("inGame") ? UserState.GAME : UserState.LOBBY));
	}
}

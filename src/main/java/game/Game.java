/*
 * Holds one game record, with both players, result, date, scores and game id, and converts it to
 * and from JSON with Gson. Only fields marked @Expose take part, and the JSON keys come from
 * @SerializedName. Results, scores and dates stay strings exactly as they appear in the JSON.
 */
package game;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import usermanager.ApiUser;

public class Game {
	
	@SerializedName("team") @Expose
	private String team;
	
	/**
	 * The JSON key is "userId", but the value is read into a whole ApiUser, not an id.
	 */
	@SerializedName("userId") @Expose
	private ApiUser user;
	
	@SerializedName("opponent") @Expose
	private ApiUser opponent;

	@SerializedName("result") @Expose
	private String result;
	
	@SerializedName("date") @Expose
	private String date;
	
	@SerializedName("scoreUser") @Expose
	private String scoreUser;
	
	@SerializedName("scoreOpponent") @Expose
	private String scoreOpponent;
	
	@SerializedName("gameId") @Expose
	private String gameId;
	
	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public ApiUser getUser() {
		return user;
	}
	public void setUser(ApiUser user) {
		this.user = user;
	}
	public ApiUser getOpponent() {
		return opponent;
	}
	public void setOpponent(ApiUser opponent) {
		this.opponent = opponent;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getScoreUser() {
		return scoreUser;
	}
	public void setScoreUser(String scoreUser) {
		this.scoreUser = scoreUser;
	}
	public String getScoreOpponent() {
		return scoreOpponent;
	}
	public void setScoreOpponent(String scoreOpponent) {
		this.scoreOpponent = scoreOpponent;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	public String toJSON() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
	}
	
	/**
	 * Builds the Gson the same way as toJSON, so a round trip keeps the same fields. Keys missing
	 * from the JSON leave their fields null.
	 */
	public static Game fromJSON(String json) {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, Game.class);
	}
}

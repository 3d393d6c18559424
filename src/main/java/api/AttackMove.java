package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import surface.vector.Vector2D;

public class AttackMove {

	@Expose
	@SerializedName("Attack")
	private String attack;

	/**
	 * Serializes this move using Gson (exposed fields only)
	 * 
	 * @return String as JSON
	 */
	public String toJSON() {
		// Only @Expose fields are written, so the output holds the single key "Attack".
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();

		return gson.toJson(this);
	}

	/**
	 * Creates an AttackMove from JSON using Gson (exposed fields only)
	 * 
	 * @param JSON
	 * @return AttackMove
	 */
	public static AttackMove fromJSON(String JSON) {
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();

		return gson.fromJson(JSON, AttackMove.class);
	}

	/**
	 * @return the attack
	 */
	public String getAttack() {
		return attack;
	}

	/**
	 * @param attack the attack to set
	 */
	public void setAttack(String attack) {
		this.attack = attack;
	}

	/**
	 * Utility Method returning Vector2D when given as 'x:y'
	 */
	public static Vector2D vectorFromMove(String move) {
		// Expects exactly 'x:y' with integer parts, e.g. "3:7" gives (3, 7). A missing colon
		// throws ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
		String[] s = move.split(":");

		Vector2D v = new Vector2D(Integer.valueOf(s[0]), Integer.valueOf(s[1]));

		return v;
	}
	
	/**
	 * Convenience method for creating an AttackMove from given x / y coordinates
	 */
	public static AttackMove withCoordinates(int x, int y) {
		AttackMove move = new AttackMove();
		// Builds the same 'x:y' form that vectorFromMove parses, e.g. (3, 7) gives "3:7".
		move.setAttack(new StringBuilder().append(x).append(":").append(y).toString());
		return move;
	}
}

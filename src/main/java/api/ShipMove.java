package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShipMove {

	/**
	 * Serialized under the key "Ships". It starts as an empty list, but setShips or fromShips may
	 * replace it with null.
	 */
	@Expose
	@SerializedName("Ships")
	private ArrayList<String> ships = new ArrayList<String>();

	/**
	 * Serializes this move using Gson (exposed fields only)
	 * 
	 * @return String as JSON
	 */
	public String toJSON() {
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();

		return gson.toJson(this);
	}

	/**
	 * Creates a ShipMove from JSON using Gson (exposed fields only)
	 * 
	 * @param JSON
	 * @return ShipMove
	 */
	public static ShipMove fromJSON(String JSON) {
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();

		return gson.fromJson(JSON, ShipMove.class);
	}

	/**
	 * @return the ships
	 */
	public ArrayList<String> getShips() {
		// Returns the stored list itself, so changes made by the caller change this move.
		return ships;
	}

	/**
	 * @param ships the ships to set
	 */
	public void setShips(ArrayList<String> ships) {
		this.ships = ships;
	}
	
	/**
	 * Convenience method for setting ships of game
	 * 
	 * @param ships
	 * @return a new ShipMove object
	 */
	public static ShipMove fromShips(ArrayList<String> ships)
	{
		ShipMove shipMove = new ShipMove();
		// Keeps the given list itself, not a copy.
		shipMove.setShips(ships);
		return shipMove;
	}
	
}

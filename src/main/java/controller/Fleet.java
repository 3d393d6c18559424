/*
 * The six-ship set each player starts with, listed as three small ships, two medium ships and then
 * one big ship; the private constructor makes newFleet the only way to build one. isReady is true
 * only when every ship reports placed, and it is true for an empty list.
 */
package controller;

import java.util.ArrayList;

public class Fleet extends ArrayList<Ship> {

	public static Fleet newFleet() {
		Fleet fleet = new Fleet(Ship.smallShip(),
				Ship.smallShip(),
				Ship.smallShip(),
				Ship.mediumShip(),
				Ship.mediumShip(),
				Ship.bigShip());
		return fleet;
	}

	private Fleet(Ship... ships) {
		for (Ship ship : ships) {
			add(ship);
		}
	}

	public boolean isReady() {
		boolean ready = true;
		for (Ship ship : this) {
			if (ready == false) {
				ready = false;
				break;
			}
			ready &= ship.placed();

		}
		return ready;
	}

}

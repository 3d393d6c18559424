/*
 * Defines the switchable options this app keeps through Settings, together with fixed timing
 * values for turns and animations.
 */
package helper;

import settings.Option;
import settings.Settings;

public class ShipSettings extends Settings {

	public static enum ShipOptions implements Option {
		OPTION_PUSH, OPTION_SOUND, OPTION_MUSIC;
		/**
		 * The key is the constant's own name, e.g. "OPTION_SOUND", so renaming a constant changes
		 * its key.
		 */
		public String key() {
			return this.name();
		}
		
	}
	
	/**
	 * The turn limit and ship-placing limit are longs, unlike the int animation durations below.
	 */
	public static final long TIME_PER_TURN = 45000;
	public static final long TIME_SET_SHIPS = 75000;
	
	public static final int ANIM_TIME_CANNONBALL_FLIGHT = 1000;
	public static final int ANIM_TIME_CANNONBALL_FADEIN = 250;
	public static final int ANIM_TIME_CANNONBALL_FADEOUT = 250;
	
	public static final int ANIM_TIME_CANNON_ROTATE = 500;
	
	public static final int ANIM_TIME_CANNON_MOVEOUT = 500;
	public static final int ANIM_TIME_CANNON_MOVEIN = 500;
	
	public static final int ANIM_TIME_ROTATE = 1000;
	
	public static final int ANIM_TIME_MOVE = 500;
	public static final int ANIM_TIME_SCROLL = 500;
	
	public static final int ANIM_TIME_FADE = 250;

	public static final int ANIM_TIME_PLAYER_CHANGE = 1000;

	public static final int START_DELAY_RESULT = 500;
	public static final int ANIM_TIME_RESULT_IMAGE = 500;
	public static final int ANIM_TIME_RESULT_TEXT = 1000;

}

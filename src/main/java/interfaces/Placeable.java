/*
 * Contract for objects with a placed flag, a position and a dimension.
 */
package interfaces;

import surface.vector.Vector2D;

public interface Placeable {	
	boolean placed();
	Vector2D position();
	Vector2D dimension();
}

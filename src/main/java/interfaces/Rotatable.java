/*
 * Contract for objects that can be rotated and report their rotation state.
 */
package interfaces;

public interface Rotatable {
	boolean rotated();
	void rotate();
}

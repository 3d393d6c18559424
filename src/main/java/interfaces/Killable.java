/*
 * Contract for objects that can be hit and report being destroyed.
 */
package interfaces;

public interface Killable {
	void hit();
	boolean destroyed();
}

/*
 * Checked exception signalling that no points are available, with a fixed message.
 */
package exceptions;

public class NoPointsException extends Exception {

	private static final String message = "no points available";

	public NoPointsException() {
		super(message);
	}
}

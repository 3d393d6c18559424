/*
 * Checked exception signalling that no game is running, with a fixed message.
 */
package exceptions;

public class NoGameException extends Exception {

	private static final String message = "no game running";

	public NoGameException() {
		super(message);
	}
}

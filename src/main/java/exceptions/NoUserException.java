/*
 * Checked exception signalling that no user is saved, with a fixed message.
 */
package exceptions;

public class NoUserException extends Exception {

	private static final String message = "no user saved";

	public NoUserException() {
		super(message);
	}
}

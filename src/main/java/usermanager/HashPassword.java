package usermanager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a plain password into the hash that is sent to headquarters.
 */
public class HashPassword {
	/**
	 * @return the SHA-256 hash of the password as 64 lower-case hex digits
	 */
	public static String getHashPassword(String password) {
		try {
			StringBuilder hash = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hash.append(String.format("%02x", b));
			}
			return hash.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

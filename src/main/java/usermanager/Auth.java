package usermanager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials sent with every request: the user's id and password.
 */
public class Auth {
	@Expose
	@SerializedName("userId")
	private String userId;

	@Expose
	@SerializedName("password")
	private String password;

	public Auth(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}
}

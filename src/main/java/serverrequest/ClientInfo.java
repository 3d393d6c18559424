package serverrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes the client with every request: operating system, app version and country code.
 */
public class ClientInfo {
	@Expose
	@SerializedName("os")
	private String os;

	@Expose
	@SerializedName("version")
	private String version;

	@Expose
	@SerializedName("cc")
	private String countryCode;

	public ClientInfo(String os, String version, String countryCode) {
		this.os = os;
		this.version = version;
		this.countryCode = countryCode;
	}
}

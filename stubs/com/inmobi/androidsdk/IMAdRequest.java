/* Stand-in for the InMobi SDK (not available as a package): the parameters of one ad request. */
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	private boolean testMode;

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

}

/* Stand-in for the AdMob SDK (not available as a package): the parameters of one ad request. */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	/**
	 * The stand-in serves no real ads, so test devices change nothing.
	 */
	public void addTestDevice(String testDevice) {
	}
}

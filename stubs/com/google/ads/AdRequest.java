/* Stand-in for the AdMob SDK (not available as a package): the parameters of one ad request. */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	private Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String testDevice) {
		testDevices.add(testDevice);
	}
}

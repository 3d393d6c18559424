/* Stand-in for the InMobi SDK (not available as a package): callbacks of a banner. */
package com.inmobi.androidsdk;

public interface IMAdListener {
	public void onAdRequestCompleted(IMAdView adView);
}

/* Stand-in for the InMobi SDK (not available as a package): callbacks of a full-screen ad. */
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {
	public void onAdRequestLoaded(IMAdInterstitial ad);

	public void onShowAdScreen(IMAdInterstitial ad);
}

/* Stand-in for the AdMob SDK (not available as a package): callbacks of an ad. */
package com.google.ads;

public interface AdListener {
	public void onReceiveAd(Ad ad);

	public void onPresentScreen(Ad ad);
}

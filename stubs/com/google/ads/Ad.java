/* Stand-in for the AdMob SDK (not available as a package): an ad that can be loaded. */
package com.google.ads;

public interface Ad {
	public void loadAd(AdRequest request);
}

/* Stand-in for the Inneractive SDK (not available as a package): callbacks of an ad. */
package com.inneractive.api.ads;

public interface InneractiveAdListener {
	public void onIaAdReceived();
}

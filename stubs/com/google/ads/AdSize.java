/* Stand-in for the AdMob SDK (not available as a package): banner sizes in dp. */
package com.google.ads;

public enum AdSize {
	BANNER(320, 50), IAB_LEADERBOARD(728, 90);

	private final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}

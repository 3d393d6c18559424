/*
 * Stand-in for the InMobi SDK (not available as a package): a banner view that shows that it is
 * an ad, which vendor and which ad unit, instead of fetching a real ad.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class IMAdView extends TextView {
	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		setText("Ad (InMobi " + adSize + ") " + appId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setIMAdRequest(IMAdRequest request) {
	}

	public void loadNewAd() {
		if (listener != null) {
			listener.onAdRequestCompleted(this);
		}
	}
}

/*
 * Stand-in for the AdMob SDK (not available as a package): a banner view that shows that it is
 * an ad, which vendor and which ad unit, instead of fetching a real ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener adListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setText("Ad (AdMob " + size + ") " + adUnitId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}
}

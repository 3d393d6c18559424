/*
 * Stand-in for the AdMob SDK (not available as a package): a full-screen ad shown as a dialog
 * that says it is an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd implements Ad {
	private Activity activity;
	private String adUnitId;
	private AdListener adListener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd(AdRequest request) {
		ready = true;
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		new AlertDialog.Builder(activity).setTitle("Ad (AdMob)").setMessage(adUnitId)
				.setPositiveButton(android.R.string.ok, null).show();
		if (adListener != null) {
			adListener.onPresentScreen(this);
		}
	}
}

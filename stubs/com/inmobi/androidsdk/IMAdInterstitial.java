/*
 * Stand-in for the InMobi SDK (not available as a package): a full-screen ad shown as a dialog
 * that says it is an ad.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class IMAdInterstitial {
	public enum State {
		INIT, READY, ACTIVE
	}

	private Activity activity;
	private String appId;
	private IMAdInterstitialListener listener;
	private State state = State.INIT;

	public IMAdInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public void setIMAdInterstitialListener(IMAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void setIMAdRequest(IMAdRequest request) {
	}

	public void loadNewAd() {
		state = State.READY;
		if (listener != null) {
			listener.onAdRequestLoaded(this);
		}
	}

	public State getState() {
		return state;
	}

	public void show() {
		state = State.ACTIVE;
		new AlertDialog.Builder(activity).setTitle("Ad (InMobi)").setMessage(appId)
				.setPositiveButton(android.R.string.ok, null).show();
		if (listener != null) {
			listener.onShowAdScreen(this);
		}
	}
}

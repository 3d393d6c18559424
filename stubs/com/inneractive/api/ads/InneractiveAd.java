/*
 * Stand-in for the Inneractive SDK (not available as a package): a banner view that shows that it
 * is an ad, and a full-screen ad shown as a dialog that says it is one.
 */
package com.inneractive.api.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InneractiveAd extends TextView {
	public enum IaAdType {
		Banner, Interstitial
	}

	public InneractiveAd(Activity activity, String appId, IaAdType type, int interval, InneractiveAdListener listener) {
		super(activity);
		setText("Ad (Inneractive " + type + ") " + appId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		if (listener != null) {
			listener.onIaAdReceived();
		}
	}

	public static void displayInterstitialAd(Context ctx, ViewGroup layout, String appId, InneractiveAdListener listener) {
		new AlertDialog.Builder(ctx).setTitle("Ad (Inneractive)").setMessage(appId)
				.setPositiveButton(android.R.string.ok, null).show();
		if (listener != null) {
			listener.onIaAdReceived();
		}
	}

	public void cleanUp() {
		setText("");
	}
}

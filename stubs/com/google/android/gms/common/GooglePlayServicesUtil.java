/*
 * Stand-in for Google Play services (not available as a package): the services count as present
 * on this device; an unavailable code gets a dialog that names it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context ctx) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: error " + errorCode)
				.setOnCancelListener(cancelListener).create();
	}
}

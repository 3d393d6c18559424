/*
 * Obtains a GCM registration ID for one sender and reports it to a GCMListener through onRegister
 * or onError. The constructor checks its arguments and Google Play services. It then either reuses
 * the ID cached in the activity's private preferences or registers on a background AsyncTask. The
 * cache holds the ID, the app version code and an expiry time, and a cached ID is ignored once the
 * time has passed or the version has changed. The context must be an Activity, since preferences
 * and the error dialog are taken from it by casts.
 */
package gcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.dalmelor.martin.gcm.R;

import java.io.IOException;

public class GCMManager {

	/**
	 * Each error holds a string resource ID, turned into text only when getMessage is given a
	 * context.
	 */
	public static enum ErrorCode {
		ERROR_REGISTRATION(R.string.gcm_registration_error), ERROR_GOOGLE_PLAY_SERVICE_NOT_AVAILABLE(
				R.string.play_service_not_available);

		private int resId;

		private ErrorCode(int resId) {
			this.resId = resId;
		}

		public String getMessage(Context ctx) {
			return ctx.getResources().getString(resId);
		}

	}

	public static interface GCMListener {

		public void onRegister(String regId);

		public void onError(ErrorCode error, Dialog errorDialog);

	}

	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int RC_GOOGLE_PLAY_SERVICE_ERROR = 10;

	/**
	 * Static, so it changes the lifetime for every instance, and it only affects IDs stored
	 * afterwards because the expiry is fixed when setRegistrationId writes it.
	 */
	public static void setRegistryExpiryTime(long timeMS) {
		REGISTRATION_EXPIRY_TIME_MS = timeMS;
	}

	private String regID;
	private GoogleCloudMessaging gcm;
	private String senderID;
	private GCMListener listener;

	private static final String REG_ID = "gcm_registration_id";
	private static final String APP_VERSION = "gcm_app_version";
	private static final String SERVER_EXPIRATION_TIME = "gcm_server_expiration_time";

	/**
	 * Default lifetime of a cached ID: 1000 * 3600 * 24 = 86,400,000 ms, one day.
	 */
	private static long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24;

	/**
	 * 
	 * @param senderID
	 *            GCM sender ID used for the registration
	 * @throws Exception
	 */
	public GCMManager(Context ctx, String senderID, GCMListener listener,
			boolean forceNew) throws Exception {
		if (ctx == null) {
			throw new IllegalArgumentException("Context may not be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Listener may not be null");
		}
		if (senderID == null || senderID.length() == 0) {
			throw new IllegalArgumentException(
					"Key may not be null or length 0");
		}
		// The listener is set before the Play services check, so that check can report through
		// onError before the exception is thrown.
		this.listener = listener;
		if (!isGooglePlayServiceAvailable(ctx)) {
			throw new IllegalArgumentException(
					"Google Play Service not available");
		}
		this.senderID = senderID;
		// forceNew skips the cache and always registers again.
		if (forceNew) {
			registerBackground(ctx, this.senderID);
		} else {
			regID = getRegistrationId(ctx);
			if (regID == null) {
				registerBackground(ctx, this.senderID);
			} else {
				// On a cache hit no network call is made, and onRegister runs before the
				// constructor returns.
				gcm = GoogleCloudMessaging.getInstance(ctx);
				if (this.listener != null) {
					this.listener.onRegister(regID);
				}
			}
		}
	}

	private boolean isGooglePlayServiceAvailable(Context ctx) {
		boolean googlePlayServiceAvailable = true;
		int statusGooglePlayService = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(ctx);
		// Only these three statuses count as unavailable; any other status returns true.
		switch (statusGooglePlayService) {
		case ConnectionResult.SERVICE_MISSING:
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
		case ConnectionResult.SERVICE_DISABLED:
			googlePlayServiceAvailable = false;
			if (this.listener != null) {
				this.listener
						.onError(
								ErrorCode.ERROR_GOOGLE_PLAY_SERVICE_NOT_AVAILABLE,
								GooglePlayServicesUtil
										.getErrorDialog(
												statusGooglePlayService,
												(Activity) ctx,
												RC_GOOGLE_PLAY_SERVICE_ERROR,
												null));
			}
			break;
		}
		return googlePlayServiceAvailable;
	}

	private String getRegistrationId(Context ctx) {
		String regID = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE)
				.getString(REG_ID, null);
		if (regID == null) {
		} else {
			// A stored ID comes back only if it has not expired and was saved by the current app
			// version; otherwise null makes the caller register again.
			if (isRegistrationExpired(ctx) || isNewAppVersion(ctx)) {
				regID = null;
			}
		}
		return regID;
	}

	/**
	 * ID, version code and expiry are written in one commit; saved at time T with the default
	 * lifetime, the expiry is T + 86,400,000.
	 */
	private void setRegistrationId(Context ctx, String regId) {
		((Activity) ctx).getPreferences(Context.MODE_PRIVATE)
				.edit()
				.putLong(APP_VERSION, getAppVersion(ctx))
				.putString(REG_ID, regId)
				.putLong(SERVER_EXPIRATION_TIME,
						System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS)
				.commit();
	}

	private boolean isRegistrationExpired(Context ctx) {
		// With no stored time the default -1 is below the current time, so a missing entry counts
		// as expired.
		return System.currentTimeMillis() > ((Activity) ctx).getPreferences(
				Context.MODE_PRIVATE).getLong(SERVER_EXPIRATION_TIME, -1);
	}

	private boolean isNewAppVersion(Context ctx) {
		// A missing entry reads as -1, so for any non-negative version code it counts as a new
		// version.
		return getAppVersion(ctx) != ((Activity) ctx).getPreferences(
				Context.MODE_PRIVATE).getLong(APP_VERSION, -1);
	}

	private long getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find its own package becomes an unchecked exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerBackground(final Context ctx, final String senderId) {
		// doInBackground runs off the UI thread and writes regID and gcm; onPostExecute then runs
		// on the UI thread and hands regID to the listener.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean registrationSuccessful = true;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(ctx);
					}
					regID = gcm.register(senderId);
					setRegistrationId(ctx, regID);
				} catch (IOException ex) {
					registrationSuccessful = false;
				}
				return registrationSuccessful;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (listener != null) {
					if (result) {
						listener.onRegister(regID);
					} else {
						listener.onError(ErrorCode.ERROR_REGISTRATION, null);
					}
				}
			};
		}.execute();
	}

}

package gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Abstract class to implement customized GCM broadcast receivers to handle an
 * incoming GCM message in several ways.
 * 
 */
public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Used when a subclass returns an ID of 0 or less, so those notifications replace one another.
	 */
	private static final int NOTIFICATION_ID = 1;
	public static final String debugTag = GCMBroadcastReceiver.class.getName();

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.i("Message", "Received: " + intent.getExtras().toString());
		Toast.makeText(ctx, "Received: " + intent.getExtras().toString(),
				Toast.LENGTH_LONG).show();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
		String messageType = gcm.getMessageType(intent);
		boolean sendNotificationMessage = true;
		// Only send-error and deleted message types suppress the notification. Any other type,
		// including null, goes on to build one.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)
				&& !GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
		} else {
			sendNotificationMessage = false;
		}
		if (sendNotificationMessage) {
			NotificationManager notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder notificationBuilder = getNotificationBuilder(
					ctx, intent.getExtras());
			// A subclass returning 0 or less gets ID 1. A new notification with the same ID
			// replaces the one already shown.
			int notificationID = getNotificationID() > 0 ? getNotificationID()
					: NOTIFICATION_ID;
			// A null builder from the subclass means no notification is posted for this message.
			if (notificationBuilder != null) {
				Notification notification = null;
				// Uses build() on API 16 and up and getNotification() below it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					notification = notificationBuilder.build();
				} else {
					notification = notificationBuilder.getNotification();

				}
				// Auto-cancel removes the notification once the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notificationID, notification);
			}
		}
		// Set on every path, including messages that were suppressed.
		setResultCode(Activity.RESULT_OK);
	}

	/**
	 * To be overwritten and returns the customized NotificationCompat Builder
	 * to build a customized notification depending on the given key/value
	 * values.
	 */
	protected abstract NotificationCompat.Builder getNotificationBuilder(
			Context ctx, Bundle data);

	/**
	 * ID within the app to identify a notification. Values <= 0 fall back to
	 * {@link #NOTIFICATION_ID}.
	 */
	protected abstract int getNotificationID();

}

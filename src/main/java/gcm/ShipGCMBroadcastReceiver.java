/*
 * Builds the notification for incoming GCM messages: an invitation becomes a titled notification
 * naming the inviting user, and tapping it opens MainActivity. It reports a fixed notification ID
 * of 1.
 */
package gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.torvivex.navalbattle.R;

import main.MainActivity;

public class ShipGCMBroadcastReceiver extends GCMBroadcastReceiver {

	public static final String debugTag = ShipGCMBroadcastReceiver.class
			.getName();

	/**
	 * A public no-argument constructor lets the system create the receiver.
	 */
	public ShipGCMBroadcastReceiver() {
		Log.i(debugTag, "empty constructor");
	}

	@Override
	protected NotificationCompat.Builder getNotificationBuilder(Context ctx,
			Bundle data) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				ctx);
		String mode = data.getString("mode");
		// Only "invitation" fills in title, text, icon and intent. Any other mode, or none, returns
		// an empty builder.
		if ("invitation".equalsIgnoreCase(mode)) {
			String userName = data.getString("userName");
			Intent bringToFront = new Intent(ctx, MainActivity.class);
			bringToFront.putExtra("mode", mode);
			// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and hands it this
			// intent instead of starting a new one; the mode extra tells it why it was opened.
			bringToFront.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// With request code 0 and flags 0, a matching PendingIntent that already exists is
			// reused as it is.
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
					bringToFront, 0);
			notificationBuilder
					.setContentTitle(
							ctx.getResources().getString(R.string.invite_title))
					.setContentText(
							ctx.getString(R.string.invite_message, userName))
					.setSmallIcon(R.drawable.notification_icon)
					.setContentIntent(contentIntent);
		}
		return notificationBuilder;
	}

	@Override
	protected int getNotificationID() {
		// The ID is positive, so the base receiver uses it, and each new notification replaces the
		// last one shown under ID 1.
		return 1;
	}

}

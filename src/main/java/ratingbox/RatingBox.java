/*
 * Shows a rate-this-app dialog until the user either opens the market page or declines, keeping
 * that choice as a boolean in the Activity's private preferences under the class name. The single
 * shared instance keeps the last dialog, so a call while it is visible does nothing. The Context
 * must be an Activity, since the preference helpers cast it.
 */
package ratingbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import de.dalmelor.martin.admanager.R;

import dialogs.DialogHelper;

import java.util.HashMap;
import java.util.List;

import market.Market;

import replacer.StringReplacer;

public class RatingBox {

	private static RatingBox instance;
	private static final String debugTag = RatingBox.class.getName();
	private static final String version = "1.0";
	
	private AlertDialog dialog;
	
	public static RatingBox getInstance() {
		if (instance == null) {
			instance = new RatingBox();
		}
		return instance;
	}
	
	public static String getVersion() {
		return version;
	}
	
	public void showRatingBox(final Context ctx, final Market.MarketNames market) {
		// Prevents a second dialog on top of one still on screen; a dismissed dialog does not
		// block a new one.
		if (dialog != null) {
			if (dialog.isShowing()) {
				return;
			}
		}
		if (!isRated(ctx)) {

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Positive fills the package name into the market URL template; the choice is
					// recorded only when an installed app can handle the link, so with no match
					// the error dialog appears and the box will show again on a later call.
					if (which == Dialog.BUTTON_POSITIVE) {
						String urlString = StringReplacer.replace(market.getMarketUrl(), new HashMap<String, String>() {
							{ 
								put("%PACKAGE_NAME%", ctx.getPackageName()); 
							}
						});
									    
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(urlString));
						Log.i("URLSTRING", urlString);
					    List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
					    if (list.size()>0) {
					    	openUrl(ctx, urlString);	   	    	  
					    	rate(ctx);
					    } else {
					    	DialogHelper.makeDialog(ctx, "Error", market.getFullName()+" not found.", ctx.getString(android.R.string.ok), null, false, null).show();;
					    }
					    
					} else if (which == Dialog.BUTTON_NEGATIVE) {
						// Declining is recorded like rating, so the box is not offered again; the
						// neutral later button matches neither branch and records nothing.
						rate(ctx);
					}
				}
			};

			dialog = DialogHelper.makeDialog(ctx, ctx.getResources().getString(R.string.rate_title), ctx.getResources().getString(R.string.rate_message), ctx.getResources().getString(R.string.rate_yes), ctx.getResources().getString(R.string.rate_no), true, listener);
			dialog.setButton(Dialog.BUTTON_NEUTRAL, ctx.getResources().getString(R.string.rate_later), listener);
			dialog.show();
		}
	}
	
	private void openUrl(Context ctx, String url) {		
		Intent i = new Intent(Intent.ACTION_VIEW);		
		i.setData(Uri.parse(url));		
		ctx.startActivity(i);		
	}
	
	private boolean isRated(Context ctx) {
		// getPreferences is scoped to the calling Activity class, so the flag saved from one
		// Activity is not seen from another.
		return ((Activity)ctx).getPreferences(Context.MODE_PRIVATE).getBoolean(debugTag, false);
	}
	
	private void rate(Context ctx) {
		((Activity)ctx).getPreferences(Context.MODE_PRIVATE).edit().putBoolean(debugTag, true).commit();
	}
}

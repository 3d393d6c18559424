/*
 * Fetches the current news item for this app from a remote endpoint and shows it at most once per
 * item id in a dialog. showNextNews fills the URL template with package name, default language,
 * test flag, market short name and app version, then runs an HttpGetTask whose listener parses the
 * returned list into NewsData and hands complete items to showNewsFromData. That method skips ids
 * already stored in the Activity's private preferences, records the id and shows the dialog.
 */
package soltania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import connect.DefaultHttpGetListener;
import connect.HttpGetData;
import connect.HttpGetListener;
import connect.HttpGetTask;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import market.Market;

import replacer.StringReplacer;

public class SoltaNia {
	/**
	 * Reads a positional list: 0 id, 1 title, 2 message, 3 positive label, 4 negative label, 5
	 * link; any extra entries are ignored.
	 */
	private class NewsData extends HttpGetData {
		private String appID;
		private String title;
		private String message;
		private String positive;
		private String negative;
		private String link;
		
		private boolean isDirty = false;
		
		private NewsData(ArrayList<String> data) {
			super(data);
			try {
				setAppID(data.get(0));
				setTitle(data.get(1));
				setMessage(data.get(2));
				setPositive(data.get(3));
				setNegative(data.get(4));
				setLink(data.get(5));
			} catch (IndexOutOfBoundsException aioobe) {
				aioobe.printStackTrace();
				isDirty = true;
			} catch (NullPointerException npe) {
				npe.printStackTrace();
				isDirty = true;
			}
		}
		
		private final boolean isComplete() {
			return !isDirty;
		}
		
		private final String getAppID() {
			return appID;
		}
		private final void setAppID(String appID) {
			this.appID = appID;
		}
		private final String getTitle() {
			return title;
		}
		private final void setTitle(String title) {
			this.title = title;
		}
		private final String getMessage() {
			return message;
		}
		private final void setMessage(String message) {
			this.message = message;
		}
		private final String getPositive() {
			return positive;
		}
		private final void setPositive(String positive) {
			this.positive = positive;
		}
		private final String getNegative() {
			return negative;
		}
		private final void setNegative(String negative) {
			this.negative = negative;
		}
		private final String getLink() {
			return link;
		}
		private final void setLink(String link) {
			this.link = link;
		}
	}
	
	private static final String DEBUGTAG = SoltaNia.class.getName();
	private static SoltaNia instance;
	/**
	 * Static, so it applies to every later URL built by the shared instance.
	 */
	private static boolean testMode;
	private static final String VERSION_NUMBER = "2";
	private static final String BASEURL = "https://news.example/tools/app/news.php?app=%PACKAGE_NAME%&android=1&lang=%LANGUAGE%&testmode=%TESTMODE%&market=%MARKET%&appVersion=%APPVERSION%";
	private Dialog dialog;
	
	public static SoltaNia getInstance() {
		if (instance == null) {
			instance = new SoltaNia();
		}
		return instance;
	}
	private SoltaNia() {
		Log.i(DEBUGTAG, "Version : " + getVersion());
	}
	
	public static void setTestMode(boolean testMode) {
		SoltaNia.testMode = testMode;
	}
	
	private static String getVersion() {
		return VERSION_NUMBER;	
	}
	
	public void showNextNews(final Context ctx, final Market.MarketNames market) {
		
		if (dialog != null) {
			if (dialog.isShowing()) {
				return;
			}
		}
		
		String urlString = StringReplacer.replace(BASEURL, new HashMap<String, String>() {
			{ 
				put("%PACKAGE_NAME%", ctx.getPackageName());
				put("%LANGUAGE%", Locale.getDefault().getLanguage());
				put("%TESTMODE%", testMode?"1":"0");
				put("%MARKET%", market.getShortName());
				try {
					put("%APPVERSION%", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// If the own package cannot be found, the version is sent as 0 rather than
					// abandoning the request.
					put("%APPVERSION%", "0");
				}
			}
		});
		
		HttpGetListener listener = new DefaultHttpGetListener() {
			
			@Override
			public void onDataRetrieved(HttpGetData httpGetData) {
				super.onDataRetrieved(httpGetData);
				NewsData newsData = new NewsData(httpGetData.getData());
				if (newsData != null) {
					// Incomplete items are ignored without any message to the user.
					if (newsData.isComplete()) {
						showNewsFromData(ctx, newsData);
					}
				}
			}
		};
		
		HttpGetTask task = new HttpGetTask(ctx, urlString, listener, false);
		task.execute();
	}
	
	private void showNewsFromData(final Context ctx, NewsData newsData) {
		final String appID = newsData.getAppID();
		// A missing id shows nothing, since the id is the key that limits each item to one
		// showing.
		if (appID != null) {
			if (!isIdUsed(ctx, appID)) {
				final String title = newsData.getTitle();
				final String message = newsData.getMessage();
				final String positive = newsData.getPositive();
				final String negative = newsData.getNegative();
				final String link = newsData.getLink();
				
				Log.i(DEBUGTAG, title + "/"+message+"/"+positive+"/"+negative+"/" + link);
				
				dialog = DialogHelper.makeDialog(ctx, title, message, positive, negative, true, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							openUrl(ctx, link);
						}
						// Every button closes the dialog; only positive opens the link first.
						dialog.dismiss();
					}
				});
				Log.i(DEBUGTAG, "showing");
				// The id is stored before showing, so the item counts as seen whichever button is
				// pressed; if the Activity is finishing, nothing is stored and the item can appear
				// on a later call.
				if (!((Activity)ctx).isFinishing()) {
					saveID(ctx, appID);
					dialog.show();
				}
			}
		}
	}
	
	private void openUrl(Context ctx, String url) {		
		Intent i = new Intent(Intent.ACTION_VIEW);		
		// Restricts the intent to activities that accept browsable links.
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(url));		
		ctx.startActivity(i);		
	}
	
	private boolean isIdUsed(Context ctx, String id) {
		// The key joins the class name and id, so id 42 becomes soltania.SoltaNia42;
		// getPreferences is scoped to the calling Activity class.
		return ((Activity)ctx).getPreferences(Context.MODE_PRIVATE).getBoolean(DEBUGTAG+id, false);
	}
	
	private void saveID(Context ctx, String id) {
		((Activity)ctx).getPreferences(Context.MODE_PRIVATE).edit().putBoolean(DEBUGTAG+id, true).commit();
	}
}

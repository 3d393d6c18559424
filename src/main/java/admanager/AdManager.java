/*
 * Asks a remote ad server which vendor should fill a banner or interstitial, then builds and shows
 * that vendor's ad. The public showBanner and showInterstitial methods fill a URL template with
 * the package, OS, version, size and market, and start an asynchronous HTTP GET. The reply lines
 * are parsed into a VendorData holding a key, an id and an interval, and only complete replies
 * reach the private overloads. The shared instance keeps one banner view per vendor and reuses it
 * across calls. AdMob and InMobi interstitials are created anew on each call and are shown from
 * the listener callbacks once they load.
 */
package admanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;

import connect.DefaultHttpGetListener;
import connect.HttpGetData;
import connect.HttpGetListener;
import connect.HttpGetTask;

import display.DisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

import market.Market;

import replacer.StringReplacer;

/**
 * The class implements every vendor's listener interface, so the single instance is the callback
 * target for all banners and interstitials it creates.
 */
public class AdManager implements AdListener, IMAdListener, IMAdInterstitialListener, InneractiveAdListener {

	private static final String DEBUGTAG = AdManager.class.getName();

	/**
	 * Created on the first getInstance call and then returned to every caller, so banner views and
	 * the interstitial throttle are shared app-wide.
	 */
	private static AdManager instance = null;

	private static final String OPERATING_SYSTEM = "android";
	private static final String VERSION_NUMBER = "1.7";

	/**
	 * StringReplacer swaps each %NAME% placeholder for the value under that key in the map built
	 * by the public show methods; for example, %OS% becomes "android" and %VERSION% becomes "1.7".
	 */
	private static final String BASEURL =
			"http://adserver.example/tools/app/adserver.php?app=%PACKAGE_NAME%&os=%OS%&version=%VERSION%&size=%SIZE%&market=%MARKET%";

	/**
	 * Built once from the enum, this maps each server key such as "inner-active" to its vendor; a
	 * reply key missing from it makes both private show methods do nothing.
	 */
	private static final HashMap<String, AD_VENDORS> mapVendors = new HashMap<String, AdManager.AD_VENDORS>() {

		private static final long serialVersionUID = 1L;

		{
			for (AD_VENDORS ad : AD_VENDORS.values()) {
				put(ad.adString(), ad);
			}
		}
	};

	private IMAdView inmobiView;
	private IMAdInterstitial inmobiInterstitial;

	private InterstitialAd admobInterstitial;
	private AdView admobView;

	private InneractiveAd innerActiveView;

	/**
	 * Null means no test mode; any non-null array, even an empty one, turns on InMobi test mode,
	 * and each entry is added as an AdMob test device.
	 */
	private String[] testDevices = null;

	/**
	 * Uptime in milliseconds of the last interstitial request that passed the throttle; it starts
	 * at 0, so the first call passes whenever interval is not above the current uptime.
	 */
	private long millis;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	private AdManager() {
		Log.i(DEBUGTAG, "Version : " + getVersion() + "    / OS : " + OPERATING_SYSTEM);
	}

	private static String getVersion() {
		return VERSION_NUMBER;
	}

	/**
	 * Calling this with no arguments stores an empty array rather than null, which still switches
	 * InMobi requests to test mode.
	 */
	public void setTestDevices(String... testDevices) {
		this.testDevices = testDevices;
	}

	/**
	 * ctx must be an Activity, because it is cast to look up viewId; if no view has that id, no
	 * request is made. Each gravity value is added as a RelativeLayout rule, but only when the
	 * container is a RelativeLayout.
	 */
	public void showBanner(final Context ctx, final Market.MarketNames market, int viewId, final int... gravity)
			throws IllegalArgumentException {

		if (ctx == null) {
			throw new IllegalArgumentException("Context must not be null.");
		} else if (market == null) {
			throw new IllegalArgumentException("Market must not be null.");
		}

		final ViewGroup v = (ViewGroup)((Activity)ctx).findViewById(viewId);

		if (v != null) {
			String url = BASEURL;
			HashMap<String, String> map = new HashMap<String, String>() {
				{
					put("%PACKAGE_NAME%", ctx.getPackageName());
					put("%OS%", OPERATING_SYSTEM);
					put("%VERSION%", getVersion());
					put("%SIZE%", AD_SIZES.Banner.getSize());
					put("%MARKET%", market.getShortName());
				}
			};
			url = StringReplacer.replace(url, map);

			HttpGetListener listener = new DefaultHttpGetListener() {

				public void onDataRetrieved(HttpGetData httpGetData) {
					super.onDataRetrieved(httpGetData);

					// A reply with fewer than three lines is marked incomplete and is dropped here
					// without any error.
					final VendorData vendorData = new VendorData(httpGetData.getData());
					if (vendorData.isComplete()) {
						showBanner(ctx, vendorData, v, gravity);
					}
				}
			};

			new HttpGetTask(ctx, url, listener, false).execute();
		}
	}

	/**
	 * Chooses the vendor by reply key, builds or reuses its banner view, and puts it in v as the
	 * only ad view.
	 */
	private void showBanner(Context ctx, VendorData vendorData, ViewGroup v, int... gravity) {

		if (v != null) {
			String key = vendorData.getKey();

			if (mapVendors.containsKey(key)) {
				String id = vendorData.getId();
				int interval = vendorData.getInterval();

				View adView = null;
				float density = DisplayHelper.getScreenDensity(ctx);
				ViewGroup.LayoutParams layoutParams = null;

				// The height in dp is 50, or 90 on xlarge screens. The compound multiply truncates
				// to int pixels, so density 1.5 gives 75 and density 1.33 gives 66.
				int height = 50;
				int screenLayout = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
				if (Configuration.SCREENLAYOUT_SIZE_XLARGE <= screenLayout) {
					height = 90;  // Tab
				}
				height *= density;

				// These are always RelativeLayout params, which is what lets the cast in the loop
				// below hold.
				layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);

				if (v instanceof RelativeLayout && gravity != null) {
					for (int g : gravity) {
						((RelativeLayout.LayoutParams)layoutParams).addRule(g);
					}
				}

				switch (mapVendors.get(key)) {
					case AdMob: {

						Log.i(DEBUGTAG, AD_VENDORS.AdMob.adString());

						// The view is built once with the first id and size it gets, and later
						// calls only load a new request into it. A different id from the server,
						// or a different screen size, takes effect only after remove().
						if (admobView == null) {
							AdSize size = (Configuration.SCREENLAYOUT_SIZE_XLARGE <= screenLayout) ? AdSize.IAB_LEADERBOARD : AdSize.BANNER; // Tab
							admobView = new AdView((Activity)ctx, size, id);
							admobView.setAdListener(this);
						}

						AdRequest newAdRequest = new AdRequest();

						if (testDevices != null) {
							for (String testDevice : testDevices) {
								newAdRequest.addTestDevice(testDevice);
							}
						}

						admobView.loadAd(newAdRequest);

						adView = admobView;

						break;
					}
					case InMobi: {

						Log.i(DEBUGTAG, AD_VENDORS.InMobi.adString());

						// As with AdMob, the size, id and refresh interval are fixed when the view
						// is first built; an interval of 0 or less leaves the SDK's own refresh
						// setting in place.
						if (inmobiView == null) {
							// InMobi ad unit ids: large unit on tablets, small banner otherwise
							int size = (Configuration.SCREENLAYOUT_SIZE_XLARGE <= screenLayout) ? 11 : 15;
							inmobiView = new IMAdView((Activity)ctx, size, id);
							inmobiView.setIMAdListener(this);

							if (interval > 0) {
								inmobiView.setRefreshInterval(interval);
							}
						}

						IMAdRequest iAdRequest = new IMAdRequest();
						iAdRequest.setTestMode(testDevices != null);
						inmobiView.setIMAdRequest(iAdRequest);

						inmobiView.loadNewAd();

						adView = inmobiView;

						break;
					}
					case InnerActive: {

						Log.i(DEBUGTAG, AD_VENDORS.InnerActive.adString());

						// The interval and listener go to the constructor, and no separate load
						// call is made for this vendor.
						if (innerActiveView == null) {
							innerActiveView = new InneractiveAd((Activity)ctx, id, InneractiveAd.IaAdType.Banner, interval, this);
						}

						adView = innerActiveView;

						break;
					}
				}

				// clean up to prevent exceptions
				removeView(admobView);
				removeView(inmobiView);
				removeView(innerActiveView);

				// display
				if (adView != null) {
					// All three views were detached just above, so the chosen one has no parent,
					// which addView requires. The other vendors' views stay detached but remain in
					// their fields for reuse.
					v.addView(adView, layoutParams);
				}
			}
		}
	}

	/**
	 * A call within interval ms of the last accepted call returns without a request. For example,
	 * with interval 60000 and the last call at uptime 100000, a call at 130000 is skipped and one
	 * at 160000 goes ahead. millis is updated before the argument checks run.
	 */
	public void showInterstitial(final Context ctx, final Market.MarketNames market, long interval, int viewId) {

		long now = SystemClock.uptimeMillis();

		if (now - millis >= interval) {
			millis = now;

			if (ctx == null) {
				throw new IllegalArgumentException("Context must not be null.");
			} else if (market == null) {
				throw new IllegalArgumentException("Market must not be null.");
			}

			final ViewGroup v = (ViewGroup)((Activity)ctx).findViewById(viewId);

			String url = BASEURL;
			HashMap<String, String> map = new HashMap<String, String>() {
				{
					put("%PACKAGE_NAME%", ctx.getPackageName());
					put("%OS%", OPERATING_SYSTEM);
					put("%VERSION%", getVersion());
					put("%SIZE%", AD_SIZES.Interstitial.getSize());
					put("%MARKET%", market.getShortName());
				}
			};
			url = StringReplacer.replace(url, map);

			HttpGetListener listener = new DefaultHttpGetListener() {

				public void onDataRetrieved(HttpGetData httpGetData) {
					super.onDataRetrieved(httpGetData);

					final VendorData vendorData = new VendorData(httpGetData.getData());
					if (vendorData.isComplete()) {
						showInterstitial(ctx, vendorData, v);
					}
				}
			};

			new HttpGetTask(ctx, url, listener, false).execute();
		}
	}

	/**
	 * Starts loading or showing an interstitial for the vendor named by the reply key. AdMob and
	 * InMobi ads appear later from their load callbacks, while the WebView and InnerActive cases
	 * display at once.
	 */
	private void showInterstitial(Context ctx, VendorData vendorData, ViewGroup v) {

		String key = vendorData.getKey();
		String id = vendorData.getId();

		if (mapVendors.containsKey(key)) {
			switch (mapVendors.get(key)) {
				case AdMob: {

					Log.i(DEBUGTAG, AD_VENDORS.AdMob.adString());

					// A new ad each time, bound to the activity that asks for it now.
					admobInterstitial = new InterstitialAd((Activity)ctx, id);

					admobInterstitial.setAdListener(this);

					AdRequest newAdRequest = new AdRequest();

					if (testDevices != null) {
						for (String testDevice : testDevices) {
							newAdRequest.addTestDevice(testDevice);
						}
					}

					// Loading is asynchronous; onReceiveAd shows this ad once it is ready.
					admobInterstitial.loadAd(newAdRequest);

					break;
				}
				case InMobi: {

					Log.i(DEBUGTAG, AD_VENDORS.InMobi.adString());

					inmobiInterstitial = new IMAdInterstitial((Activity)ctx, id);

					inmobiInterstitial.setIMAdInterstitialListener(this);
					IMAdRequest iAdRequest = new IMAdRequest();
					iAdRequest.setTestMode(testDevices != null);
					inmobiInterstitial.setIMAdRequest(iAdRequest);

					// onAdRequestLoaded shows the ad when its state is READY.
					inmobiInterstitial.loadNewAd();
					break;
				}
				case WebView: {

					Log.i(DEBUGTAG, AD_VENDORS.WebView.adString());

					// For this vendor, the id line of the server reply carries the URL of the page
					// to show.
					showWebView(ctx, id);
					break;
				}
				case InnerActive: {

					Log.i(DEBUGTAG, AD_VENDORS.InnerActive.adString());

					InneractiveAd.displayInterstitialAd(ctx, null, id, this);
					break;
				}
			}
		}
	}

	/**
	 * Shows the page centred in a dialog. The OK button has a null listener, so clicking it just
	 * closes the dialog.
	 */
	private void showWebView(Context ctx, String url) {

		final WebView webView = new WebView(ctx);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(url);

		RelativeLayout layout = new RelativeLayout(ctx);
		layout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.addView(webView, lp);

		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

		alert.setView(layout);
		alert.setPositiveButton(android.R.string.ok, null);
		alert.show();
	}

	/**
	 * Detaches view from whatever parent holds it. Views that are null or have no parent are left
	 * alone, so callers need not check.
	 */
	private void removeView(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	/**
	 * Detaches all banner views and drops them, so the next showBanner builds fresh ones with the
	 * id and size current at that time. Only the InnerActive view gets cleanUp before being
	 * dropped.
	 */
	public void remove() {

		removeView(admobView);
		removeView(inmobiView);
		removeView(innerActiveView);

		admobView = null;
		inmobiView = null;

		if (innerActiveView != null) {
			innerActiveView.cleanUp();
		}
		innerActiveView = null;
	}

	/** InnerActive */
	public void onIaDefaultAdReceived() {}

	public void onIaAdReceived() {}

	public void onIaAdFailed() {}

	public void onIaAdExpand() {}

	public void onIaAdExpandClosed() {}

	public void onIaAdResize() {}

	public void onIaAdResizeClosed() {}

	public void onIaAdClicked() {}

	public void onIaDismissScreen() {}

	/** InMobi Banner */
	public void onShowAdScreen(IMAdView adView) {}

	public void onDismissAdScreen(IMAdView adView) {}

	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {}

	public void onAdRequestCompleted(IMAdView adView) {}

	public void onLeaveApplication(IMAdView adView) {}

	/** InMobi Interstitial */
	public void onShowAdScreen(IMAdInterstitial ad) {}

	public void onDismissAdScreen(IMAdInterstitial ad) {}

	/**
	 * The InMobi interstitial is shown as soon as it reports READY, without any further call from
	 * the app.
	 */
	public void onAdRequestLoaded(IMAdInterstitial ad) {

		if (IMAdInterstitial.State.READY.equals(ad.getState())) {
			ad.show();
		}
	}

	public void onAdRequestFailed(IMAdInterstitial ad, IMAdRequest.ErrorCode errorCode) {}

	public void onLeaveApplication(IMAdInterstitial ad) {}

	/** AdMob Interstitial */
	public void onReceiveAd(Ad ad) {

		if (ad == admobInterstitial) {
			if (admobInterstitial.isReady()) {
				admobInterstitial.show();
			}
		}

		Log.i(DEBUGTAG, "AdMob Ad received");
	}

	public void onPresentScreen(Ad ad) {
		Log.i(DEBUGTAG, "AdMob presenting full-screen Ad");
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.i(DEBUGTAG, "AdMob failed to receive Ad " + errorCode.toString());
	}

	public void onDismissScreen(Ad ad) {
		Log.i(DEBUGTAG, "AdMob dismissing full-screen Ad");
	}

	public void onLeaveApplication(Ad ad) {
		Log.i(DEBUGTAG, "AdMob leave App");
	}

	private class VendorData extends HttpGetData {

		private String key;
		private String id;
		private int interval;
		private boolean isDirty = false;

		private VendorData(ArrayList<String> data) {
			super(data);
			try {
				setKey(data.get(0));
				setId(data.get(1));

				try {
					setInterval(Integer.parseInt(data.get(2)));
				} catch (NumberFormatException nfe) {
					setInterval(0);
					nfe.printStackTrace();
				}

			} catch (IndexOutOfBoundsException aioobe) {
				aioobe.printStackTrace();
				// A two-line reply still sets key and id, but get(2) throws, so it ends up here
				// and the reply is dropped.
				isDirty = true;
			} catch (NullPointerException npe) {
				npe.printStackTrace();
				isDirty = true;
			}
		}

		private final boolean isComplete() {
			return !isDirty;
		}

		private final int getInterval() {
			return interval;
		}

		private final void setInterval(int interval) {
			this.interval = interval;
		}

		private final String getId() {
			return id;
		}

		private final void setId(String id) {
			this.id = id;
		}

		private final String getKey() {
			return key;
		}

		private final void setKey(String key) {
			this.key = key;
		}
	}

	/**
	 * Each string is the vendor key as the ad server writes it on the first line of its reply.
	 */
	private enum AD_VENDORS {

		AdMob("admob"), InMobi("inmobi"), WebView("webview"), InnerActive("inner-active");

		private String ad;

		private AD_VENDORS(String ad) {
			this.ad = ad;
		}

		public String adString() {
			return ad;
		}
	}

	/**
	 * The size string is sent as the %SIZE% query value; banners always ask for "320x50", whatever
	 * view size is later used on the device.
	 */
	private enum AD_SIZES {

		Banner("320x50"), Interstitial("interstitial");

		private String size;

		private AD_SIZES(String size) {
			this.size = size;
		}

		public String getSize() {
			return size;
		}
	}
}

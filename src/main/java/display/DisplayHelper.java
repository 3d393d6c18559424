/*
 * Reads metrics of the default display for an Activity and either logs them or returns one value
 * from them. Every method casts the given Context to Activity, so passing any other Context throws
 * ClassCastException. Each method refills the single static metrics object before reading it, so a
 * returned value reflects the display at the time of the call.
 */
package display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayHelper {

	/**
	 * Shared by all methods and overwritten on each call; no method reads it without refilling it
	 * first.
	 */
	private static DisplayMetrics metrics = new DisplayMetrics();
	
	public static void logDisplayInfo(Context ctx) {
		Activity activity = (Activity) ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Log.i("==================", "==================");
		Log.i("Display", "Informations");
		Log.i("Size", metrics.widthPixels +" x "+ metrics.heightPixels);
		Log.i("Density", String.valueOf(metrics.density));
		Log.i("Density DPI", String.valueOf(metrics.densityDpi));
		Log.i("ScaledDensity", String.valueOf(metrics.scaledDensity));
		Log.i("xDPI / yDPI", metrics.xdpi+" / "+ metrics.ydpi);
		Log.i("==================", "==================");

		//screen size and density.
		String screensize = "";
		// Masking keeps only the size bits of screenLayout; any value other than small, normal or
		// large, including an undefined size, is logged as XLarge.
		switch (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screensize = "Small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screensize = "Normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screensize = "Large";
			break;
		default:
			screensize = "XLarge";
		}

		String density = "";
		// Matches exact dpi buckets only, so a density such as 213 or 480 falls to the default and
		// is logged as Very High.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			density = "High";
			break;
		case DisplayMetrics.DENSITY_LOW:
			density = "Low";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			density = "Medium";
			break;
		default:
			density = "Very High";
		}

		Log.i("Size", screensize);
		Log.i("Density", density);

	}

	public static float getScreenDensity(Context ctx) {
		Activity activity = (Activity) ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	/**
	 * widthPixels is an int widened to float, so a width of 1080 pixels returns 1080.0.
	 */
	public static float getScreenWidth(Context ctx) {
		Activity activity = (Activity) ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	public static float getScreenHeight(Context ctx) {
		Activity activity = (Activity) ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}

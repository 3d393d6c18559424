package util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import fragments.LFragment;

public class FragUtil {
	/**
	 * replace the fragment in the given container, optionally adding the
	 * transaction to the back stack
	 * 
	 * @param fman
	 * @param fragment
	 * @param containerViewID
	 * @param tag
	 * @param addToBackStack
	 * @param animIn
	 * @param animOut
	 * @param backAnimIn
	 * @param backAnimOut
	 */
	public static void replaceFragment(FragmentManager fman,
			LFragment fragment, int containerViewID, String tag,
			boolean addToBackStack, int animIn, int animOut, int backAnimIn,
			int backAnimOut) {
		FragmentTransaction ftrans = fman.beginTransaction();
		// Must come before replace so the animations apply to that operation.
		ftrans.setCustomAnimations(animIn, animOut, backAnimIn, backAnimOut);
		ftrans.replace(containerViewID, fragment, tag);
		if (addToBackStack) {
			// The back-stack entry is named by the tag so it can be popped by name.
			ftrans.addToBackStack(tag);
		}
		// commit is asynchronous and throws IllegalStateException if the activity state was
		// already saved.
		ftrans.commit();
	}

	/**
	 * use this method if you want to set the title on both old and new APIs
	 */
	public static void setTitle(Context ctx, int resId) {
		setTitle(ctx, ctx.getString(resId));
	}
	public static void setTitle(Context ctx, String title) {
		// ctx must be an Activity. From Honeycomb on it must also have an action bar, or
		// getActionBar returns null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			((Activity) ctx).getActionBar().setTitle(title);
		} else {
			((Activity) ctx).setTitle(title);
		}

	}

	/**
	 * TargetApi only silences lint; every call below is guarded by an SDK check.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void enableHomeButton(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			((Activity) ctx).getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// setHomeButtonEnabled exists only from Ice Cream Sandwich on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			((Activity) ctx).getActionBar().setHomeButtonEnabled(true);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void disableHomeButton(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			((Activity) ctx).getActionBar().setDisplayHomeAsUpEnabled(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			((Activity) ctx).getActionBar().setHomeButtonEnabled(false);
		}
	}
}

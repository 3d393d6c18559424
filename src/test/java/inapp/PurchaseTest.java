/*
 * Robolectric tests of the remove-ads purchase. A declined payment leaves the banner and the menu
 * entry in place. A paid purchase removes the banner, the purchase button's listener, the menu
 * entry and the options button, and this still holds at the next launch. The static paid and owned
 * fields of BillingIAManager decide the outcome, and they are reset after each test.
 */
package inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import de.torvivex.navalbattle.R;
import frags.OptionsFragment;
import main.MainActivity;
import main.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * The test waits for the banner only while ads are still shown. Once they are removed, the ads
	 * container stays empty and the condition would never be met.
	 */
	private void start() throws Exception {
		controller = Stage.launch();
		activity = controller.get();
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.rlAds);
		if (!activity.hasAdsRemoved()) {
			Stage.waitFor("the banner", () -> ads.getChildCount() == 1);
		}
	}

	private void stop() {
		Stage.stop(controller);
	}

	@After
	public void unpaid() {
		// These static fields outlive each test, so they are put back to unpaid with nothing owned
		// before the next test.
		BillingIAManager.paid = false;
		BillingIAManager.owned.clear();
	}

	@Test
	public void unpaidPurchaseShowsTheErrorAndKeepsTheAds() throws Exception {
		start();
		activity.findViewById(R.id.btnPurchase).performClick();
		assertEquals("Purchase failed : payment declined for remove_ads", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.hasAdsRemoved());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rlAds)).getChildCount());
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_remove_ads).isVisible());
		stop();
	}

	@Test
	public void paidPurchaseRemovesTheAdsForGood() throws Exception {
		BillingIAManager.paid = true;
		start();
		activity.findViewById(R.id.btnPurchase).performClick();
		assertTrue(activity.hasAdsRemoved());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlAds)).getChildCount());
		assertFalse(activity.findViewById(R.id.btnPurchase).hasOnClickListeners());
		stop();

		// Payment is switched off again, so the next launch can keep the ads removed only through
		// what was recorded as owned.
		BillingIAManager.paid = false;
		start();
		assertTrue("still removed at the next start", activity.hasAdsRemoved());
		// Gives the banner three seconds in which it would have appeared, so the empty container
		// that follows means something.
		Stage.idle(3000);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlAds)).getChildCount());
		assertFalse(activity.findViewById(R.id.btnPurchase).hasOnClickListeners());
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_remove_ads).isVisible());
		activity.findViewById(R.id.llMenu4).performClick();
		Stage.waitFor("the options", () -> activity.getSupportFragmentManager().findFragmentByTag(OptionsFragment.debugTag) != null
				&& activity.findViewById(R.id.btnRemoveAds) != null);
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.btnRemoveAds).getVisibility());
		stop();
	}
}

/*
 * Robolectric tests of what the start screen shows around the game: the banner vendor chosen by
 * the ad server, the activity that hosts the interstitial, one-time news items and the rating
 * request. Each launch clears Robolectric's record of dialogs first, so shown sees only the
 * dialogs of the current launch.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import admanager.AdManager;
import de.torvivex.navalbattle.R;
import market.Market;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsNewsRatingTest {

	private ActivityController<MainActivity> controller;

	private MainActivity start() throws Exception {
		// Without this reset, dialogs from an earlier launch would still be listed by shown, and
		// counts such as the single rating dialog would fail.
		ShadowDialog.reset();
		controller = Stage.launch();
		return controller.get();
	}

	private void stop() {
		Stage.stop(controller);
	}

	/** The alert dialogs shown with this title. */
	private static List<AlertDialog> shown(String title) {
		List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The title is read from the dialog's shadow. String.valueOf turns a missing title
			// into the text null, so the equals call never throws.
			if (dialog instanceof AlertDialog && title.equals(String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle()))) {
				dialogs.add((AlertDialog) dialog);
			}
		}
		return dialogs;
	}

	@Test
	public void bannerComesFromTheVendorThatTheAdServerNames() throws Exception {
		Stage.servers();
		Stage.adServer.setVendor("320x50", "inmobi");
		MainActivity activity = start();
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.rlAds);
		Stage.waitFor("the banner", () -> ads.getChildCount() == 1);
		String banner = ((TextView) ads.getChildAt(0)).getText().toString();
		// The banner is a text view. Its text must start with the vendor the server named and end
		// with the requested 320x50 size.
		assertTrue(banner, banner.startsWith("Ad (InMobi") && banner.endsWith("google-de.torvivex.navalbattle-320x50"));
		stop();
		// The ad server outlives this test, so the 320x50 slot is set back to its other vendor
		// before the next test.
		Stage.adServer.setVendor("320x50", "admob");
	}

	@Test
	public void interstitialShowsInTheActivityThatAsksForIt() throws Exception {
		// There are two launches in a row. The second one checks that the interstitial attaches to
		// the new activity and not to the stopped one.
		for (int start = 1; start <= 2; start++) {
			MainActivity activity = start();
			AdManager.getInstance().showInterstitial(activity, Market.MarketNames.GOOGLE, 0, R.id.rlAds);
			Stage.waitFor("the interstitial", () -> shown("Ad (AdMob)").size() == 1);
			// The dialog's context wraps the activity, and its base context must be the very
			// activity that was passed to showInterstitial.
			assertSame(activity, ((ContextWrapper) shown("Ad (AdMob)").get(0).getContext()).getBaseContext());
			stop();
		}
	}

	@Test
	public void newsShowsOncePerItem() throws Exception {
		Stage.servers();
		Stage.newsServer.publish("de.torvivex.navalbattle", "news-1", "Ahoy", "New ships have arrived.", "Show", "Close", "https://news.example/ships");
		start();
		Stage.waitFor("the news", () -> shown("Ahoy").size() == 1);
		// The news item is closed with the negative button. The second launch then expects the
		// same item to stay hidden.
		shown("Ahoy").get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		stop();

		start();
		// Three seconds gives the news dialog room to appear if it were going to.
		Stage.idle(3000);
		assertEquals("the same item is not shown again", 0, shown("Ahoy").size());
		stop();
	}

	/**
	 * Launches the app, expects exactly one rating dialog after 100 ms, answers it with the given
	 * button and stops.
	 */
	private void answerRating(int button) throws Exception {
		start();
		Stage.idle(100);
		assertEquals(1, shown("Rate this game").size());
		shown("Rate this game").get(0).getButton(button).performClick();
		stop();
	}

	@Test
	public void ratingIsAskedFromTheFifthStartUntilAnswered() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Sets the stored launch count to 3. The test expects no dialog at the next launch and a
		// dialog at each of the two launches after it. The first of these is answered with the
		// neutral button, which leaves the question open, and the second with the negative one. No
		// dialog is expected at the launch after that.
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putLong("starts", 3).commit();
		start();
		Stage.idle(100);
		assertEquals("not yet at the fourth start", 0, shown("Rate this game").size());
		stop();
		answerRating(DialogInterface.BUTTON_NEUTRAL);
		answerRating(DialogInterface.BUTTON_NEGATIVE);
		start();
		Stage.idle(100);
		assertEquals("not after an answer", 0, shown("Rate this game").size());
		stop();
	}
}

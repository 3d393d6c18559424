/*
 * Builds the options screen: an account button that opens the user dialog, three switches for
 * music, sound and push notifications, and a remove-ads button. The switches take their starting
 * state from ShipSettings. Each tap saves the switch's new state back to ShipSettings. Music and
 * push taps also act at once, starting or stopping background music or turning push on or off
 * through GameApi. The action bar's home button pops the back stack to leave the screen.
 */
package frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import dialogs.UserOptionsDialog;

import fragments.LFragment;

import gameapi.GameApi;

import helper.ShipSettings;

import logger.Logger;

import main.MainActivity;

import util.FragUtil;

public class OptionsFragment extends LFragment {

	public static String debugTag = OptionsFragment.class.getName();

	/**
	 * Each call returns a new instance with no arguments, so the fragment carries no state from
	 * earlier screens.
	 */
	public static OptionsFragment getFragment() {
		return new OptionsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment gets no calls to onOptionsItemSelected or
		// onPrepareOptionsMenu, so the home button and the remove-ads menu item would not be
		// handled here.
		setHasOptionsMenu(true);
		FragUtil.setTitle(getActivity(), R.string.label_options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(getDebugTag(), "onCreateView");
		FragUtil.enableHomeButton(getActivity());
		return inflater.inflate(R.layout.frag_options, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		Button btnAccount = (Button) v.findViewById(R.id.btnAccount);
		// Every label, switch and button below gets its typeface the same way: a lookup in
		// MainActivity.fonts keyed by the string resource font_name.
		btnAccount.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		btnAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				new UserOptionsDialog(getActivity(), true).show();
			}
		});

		// init music toggle button
		TextView tvMusicToggle = (TextView) v.findViewById(R.id.tvMusicLabel);
		tvMusicToggle.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		final Switch btnMusic = (Switch) v.findViewById(R.id.btnMusic);
		btnMusic.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));

		// init sound toggle button
		TextView tvSoundToggle = (TextView) v.findViewById(R.id.tvSoundLabel);
		tvSoundToggle.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		final Switch btnSound = (Switch) v.findViewById(R.id.btnSound);
		btnSound.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));

		// init push toggle button
		TextView tvPushToggle = (TextView) v.findViewById(R.id.tvPushLabel);
		tvPushToggle.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		final Switch btnPush = (Switch) v.findViewById(R.id.btnPush);
		btnPush.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));

		Button btnRemoveAds = (Button) v.findViewById(R.id.btnRemoveAds);
		// The button shows only while hasAdsRemoved is false. This is checked once, when the view
		// is built.
		btnRemoveAds.setVisibility(((MainActivity) getActivity()).hasAdsRemoved() ? View.GONE : View.VISIBLE);
		btnRemoveAds.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		btnRemoveAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((MainActivity) getActivity()).inAppRemoveAds();
			}
		});

		// setup music
		btnMusic.setChecked(ShipSettings.isOptionEnabled(getActivity(), ShipSettings.ShipOptions.OPTION_MUSIC));

		// setup sound
		btnSound.setChecked(ShipSettings.isOptionEnabled(getActivity(), ShipSettings.ShipOptions.OPTION_SOUND));

		// setup push
		btnPush.setChecked(ShipSettings.isOptionEnabled(getActivity(), ShipSettings.ShipOptions.OPTION_PUSH));

		// The switches use click listeners, so the setChecked calls above save nothing; only a
		// user tap does. By the time onClick runs the switch has already toggled, so isChecked
		// gives the state the user chose.
		btnSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean status = btnSound.isChecked();
				ShipSettings.saveOptionAs(getActivity(), ShipSettings.ShipOptions.OPTION_SOUND, status);
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
			}
		});

		btnMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				boolean status = btnMusic.isChecked();
				ShipSettings.saveOptionAs(getActivity(), ShipSettings.ShipOptions.OPTION_MUSIC, status);
				// Music follows the saved state at once, so the setting and playback stay in step.
				if (status) {
					MainActivity.soundPlayer.startBackgroundMusic();
				} else {
					MainActivity.soundPlayer.stopBackgroundMusic();
				}

			}
		});
		
		btnPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				boolean status = btnPush.isChecked();
				ShipSettings.saveOptionAs(getActivity(), ShipSettings.ShipOptions.OPTION_PUSH, status);
				// Push registration follows the saved state through the shared GameApi instance,
				// so the server side is updated on the same tap.
				if (status) {
					GameApi.getInstance().pushActivate();
				} else {
					GameApi.getInstance().pushDeactivate();
				}
			}
		});

	}

	@Override
	protected String getDebugTag() {
		return debugTag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item does anything here, but the method returns true for every item, so no
		// item selected while this fragment is shown goes on to other handlers.
		switch (item.getItemId()) {
		case android.R.id.home:
			getFragmentManager().popBackStack();
			break;
		}
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu must contain menu_remove_ads. Its visibility follows the same hasAdsRemoved
		// test as the button in the layout.
		MenuItem mi = menu.findItem(R.id.menu_remove_ads);
		mi.setVisible(!((MainActivity)getActivity()).hasAdsRemoved());
	}

}

/*
 * Shows the main menu: four menu rows and a purchase button. Each click plays a sound and sends a
 * Buttons value to the host activity, which must implement ButtonListener and be a MainActivity.
 * onViewCreated sets up the purchase button as active and resets the stored ads flag, and onResume
 * reapplies that flag through setBuyButton. Each resume also stops GameApi polling. The options
 * menu only toggles the remove-ads item from the host's ads state.
 */
package frags;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import fragments.LFragment;

import gameapi.GameApi;

import logger.Logger;

import main.MainActivity;

import surface.ButtonListener;

import util.FragUtil;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MenuFragment extends LFragment {

	public static String debugTag = MenuFragment.class.getName();
	private LinearLayout llMenu1;
	private LinearLayout llMenu2;
	private LinearLayout llMenu3;
	private LinearLayout llMenu4;
	private TextView tvMenu1;
	private TextView tvMenu2;
	private TextView tvMenu3;
	private TextView tvMenu4;
	private ImageButton btnPurchase;

	/**
	 * Last value passed to setBuyButton; true means the purchase button has no listener and no
	 * image. onViewCreated resets it to false.
	 */
	private boolean ads = false;

	public enum Buttons implements ButtonListener.IButton {
		MENU1,
		MENU2,
		MENU3,
		MENU4,
		PURCHASE
	}

	public static MenuFragment getFragment() {
		return new MenuFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(getDebugTag(), "onCreateView");
		// The home button is disabled and the title reset to the app name each time the view is
		// created.
		FragUtil.disableHomeButton(getActivity());
		FragUtil.setTitle(getActivity(), R.string.app_name);
		return inflater.inflate(R.layout.frag_menu, container, false);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tvMenu1 = (TextView) view.findViewById(R.id.tvMenu1);
		tvMenu1.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		tvMenu2 = (TextView) view.findViewById(R.id.tvMenu2);
		tvMenu2.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		tvMenu3 = (TextView) view.findViewById(R.id.tvMenu3);
		tvMenu3.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		tvMenu4 = (TextView) view.findViewById(R.id.tvMenu4);
		tvMenu4.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));

		llMenu1 = (LinearLayout) view.findViewById(R.id.llMenu1);
		llMenu2 = (LinearLayout) view.findViewById(R.id.llMenu2);
		llMenu3 = (LinearLayout) view.findViewById(R.id.llMenu3);
		llMenu4 = (LinearLayout) view.findViewById(R.id.llMenu4);
		btnPurchase = (ImageButton) view.findViewById(R.id.btnPurchase);

		llMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((ButtonListener) getActivity()).onButton(Buttons.MENU1);
			}
		});

		llMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((ButtonListener) getActivity()).onButton(Buttons.MENU2);
			}
		});

		llMenu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((ButtonListener) getActivity()).onButton(Buttons.MENU3);
			}
		});

		llMenu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((ButtonListener) getActivity()).onButton(Buttons.MENU4);
			}
		});

		// Starts with the purchase button active; this also sets ads to false, which onResume then
		// reapplies.
		setBuyButton(false);

	}

	@Override
	protected String getDebugTag() {
		return debugTag;
	}

	 @Override
	    public void onResume() {
	        super.onResume();
	    	// Polling is stopped on every return to the menu, whichever screen the user came from.
	    	GameApi.getInstance().stopPolls();
	    	// Reapplies the stored flag, so a setBuyButton call made while the view existed is
	    	// kept across pause and resume.
	    	setBuyButton(ads);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	    }

	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    	super.onCreateOptionsMenu(menu, inflater);
	    }

	    @Override
	    public void onPrepareOptionsMenu(Menu menu) {
	    	// The remove-ads item is shown only while the host reports that ads are not removed.
	    	MenuItem removeAdsItem = menu.findItem(R.id.menu_remove_ads);
	    	removeAdsItem.setVisible(!((MainActivity)getActivity()).hasAdsRemoved());
	    }

    /**
     * Requires onViewCreated to have run, since btnPurchase is assigned there. With ads true the
     * button gets no listener and image resource 0, which clears its drawable, so taps do nothing.
     * With false a new listener sends PURCHASE and the star image is shown.
     */
    public void setBuyButton(boolean ads) {
		this.ads = ads;
		if(ads) {
			btnPurchase.setOnClickListener(null);
			btnPurchase.setImageResource(0);
		} else {
			btnPurchase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
					((ButtonListener) getActivity()).onButton(Buttons.PURCHASE);
				}
			});
			btnPurchase.setImageResource(R.drawable.star);
		}
	}
}

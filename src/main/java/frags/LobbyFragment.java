/*
 * Shows the lobby: a ViewPager with profile, friends, ranking and info pages, a row of four tabs
 * kept in sync with the pager, and a start-game action that reports SEARCH_RANDOM_MATCH to the
 * host's ButtonListener. Paging to a position selects the matching tab and sets the activity
 * title, and tapping a tab scrolls the pager there. Data arrives through the set methods, which
 * find the page by its view tag and hand the data on. Each resume asks GameApi to enter the lobby.
 */
package frags;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import fragments.LFragment;

import game.Game;

import gameapi.GameApi;

import java.util.ArrayList;
import java.util.List;

import logger.Logger;

import main.MainActivity;

import serverresponse.LobbyInfo;

import surface.ButtonListener;

import usermanager.ApiUser;

import util.FragUtil;

import views.ViewUserFriends;
import views.ViewUserInfo;
import views.ViewUserProfile;
import views.ViewUserRanks;

public class LobbyFragment extends LFragment {

	public static String debugTag = LobbyFragment.class.getName();
	private ViewPager viewPager;

	/**
	 * Button ids sent to the host activity, which must implement ButtonListener.
	 */
	public enum Buttons implements ButtonListener.IButton {
		SEARCH_RANDOM_MATCH,
	}

	public static LobbyFragment getFragment() {
		return new LobbyFragment();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(getDebugTag(), "onCreateView");
		FragUtil.enableHomeButton(getActivity());
		return inflater.inflate(R.layout.frag_lobby, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_start, menu);
		Logger.log(debugTag, "onCreateOptionsMenu");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_start);

		// Runs on every menu preparation, so the start-game button gets its font, label and click
		// listener anew each time the menu is invalidated.
		Button btnStartGame = (Button) item.getActionView().findViewById(R.id.btnStartGame);

		// It is hidden once ads are removed, and the host must be a MainActivity.
		MenuItem removeAdsItem = menu.findItem(R.id.menu_remove_ads);
		removeAdsItem.setVisible(!((MainActivity)getActivity()).hasAdsRemoved());

		// This keeps the item in the overflow menu.
		removeAdsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		btnStartGame.setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		btnStartGame.setText(getActivity().getResources().getString(R.string.label_start_game));
		btnStartGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				((ButtonListener)getActivity()).onButton(Buttons.SEARCH_RANDOM_MATCH);
			}
		});
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home pops the fragment manager's back stack; true is returned for every item, so
			// other selections are consumed too.
			getFragmentManager().popBackStack();
		}
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final LinearLayout llProfile = (LinearLayout) view.findViewById(R.id.llProfil);
		final LinearLayout llRanking = (LinearLayout) view.findViewById(R.id.llRanking);
		final LinearLayout llFriends = (LinearLayout) view.findViewById(R.id.llFriends);
		final LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.llInfo);

		// Order of registration does not matter, because activate deselects every registered tab
		// before selecting one.
		final Selector selector = new Selector();
		selector.addView(llInfo);
		selector.addView(llRanking);
		selector.addView(llFriends);
		selector.addView(llProfile);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Keeps up to four pages on each side of the current one attached, so the set methods can
		// find pages by tag even when they are off screen.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(new LobbyPagerAdapter(getActivity()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Maps page index to tab and title: 0 profile, 1 friends, 2 rank, 3 info. For example,
			// swiping to position 2 selects llRanking and sets the title to label_rank. activate
			// needs a non-null view, so the pager may only reach positions 0 to 3.
			public void onPageSelected(int position) {
				String title = null;
				View view = null;
				switch (position) {
				case 0:
					title = getActivity().getResources().getString(R.string.label_profile);
					view = llProfile;
					break;
				case 1:
					title = getActivity().getResources().getString(R.string.label_friends);
					view = llFriends;
					break;
				case 2:
					title = getActivity().getResources().getString(R.string.label_rank);
					view = llRanking;
					break;
				case 3:
					title = getActivity().getResources().getString(R.string.label_info);
					view = llInfo;
					break;
				}
				selector.activate(view);
				FragUtil.setTitle(getActivity(), title);
			}
		});

		viewPager.setCurrentItem(0);
		// Selects the profile tab directly, so the first tab is highlighted without relying on a
		// page-change callback for the starting page.
		selector.activate(llProfile);

		((TextView)view.findViewById(R.id.tvProfilLabel)).setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		((TextView)view.findViewById(R.id.tvFriendsLabel)).setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		((TextView)view.findViewById(R.id.tvRankingLabel)).setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));
		((TextView)view.findViewById(R.id.tvInfoLabel)).setTypeface(MainActivity.fonts.get(getActivity().getResources().getString(R.string.font_name)));

		((TextView)view.findViewById(R.id.tvProfilLabel)).setText(getResources().getString(R.string.label_profile));
		((TextView)view.findViewById(R.id.tvFriendsLabel)).setText(getResources().getString(R.string.label_friends));
		((TextView)view.findViewById(R.id.tvRankingLabel)).setText(getResources().getString(R.string.label_ranking));
		((TextView)view.findViewById(R.id.tvInfoLabel)).setText(getResources().getString(R.string.label_info));

		// The profile tab goes through showProfile, which plays the same click sound as the other
		// tabs before paging.
		llProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProfile();
			}
		});

		llFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				viewPager.setCurrentItem(1, true);
			}
		});

		llRanking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				viewPager.setCurrentItem(2, true);
			}
		});

		llInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				viewPager.setCurrentItem(3, true);
			}
		});

	}

	/**
	 * Scrolls to page 0 with a sound. It must run after onViewCreated, since viewPager is assigned
	 * there.
	 */
	public void showProfile() {
		MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
		viewPager.setCurrentItem(0, true);
	}

	@Override
	protected String getDebugTag() {
		return debugTag;
	}

	/**
	 * This setter and the ones below return silently when the pager is not created yet or the
	 * tagged page is not attached, so data sent then is dropped.
	 */
	public void setUserProfile(ApiUser user) {
		if(viewPager != null) {
			ViewUserProfile view = (ViewUserProfile) viewPager.findViewWithTag(ViewUserProfile.debugTag);
			if(view != null) {
				view.setUserProfile(user);
			}
		}
	}

	public void setUserRanks(List<ApiUser> ranks) {
		if(viewPager != null) {
			ViewUserRanks view = (ViewUserRanks) viewPager.findViewWithTag(ViewUserRanks.debugTag);
			if(view != null) {
				view.setRanks(ranks);
			}
		}
	}

	public void setUserFriends(List<ApiUser> friends) {
		if(viewPager != null) {
			ViewUserFriends view = (ViewUserFriends) viewPager.findViewWithTag(ViewUserFriends.debugTag);
			if(view != null) {
				view.setFriends(friends);
			}
		}
	}

	/**
	 * Lobby info and point info both go to the same ViewUserInfo page.
	 */
	public void setLobbyInfo(LobbyInfo lobbyInfo) {
		if(viewPager != null) {
			ViewUserInfo view = (ViewUserInfo) viewPager.findViewWithTag(ViewUserInfo.debugTag);
			if(view != null) {
				view.setLobbyInfo(lobbyInfo);
			}
		}
	}

	public void setPointInfo(List<String> points) {
		if(viewPager != null) {
			ViewUserInfo view = (ViewUserInfo) viewPager.findViewWithTag(ViewUserInfo.debugTag);
			if(view != null) {
				view.setPointInfo(points);
			}
		}
	}

	/**
	 * Game history goes to the profile page, the same page that setUserProfile updates.
	 */
	public void setUserHistory(List<Game> games) {
		if(viewPager != null) {
			ViewUserProfile view = (ViewUserProfile) viewPager.findViewWithTag(ViewUserProfile.debugTag);
			if(view != null) {
				view.setGames(games);
			}
		}
	}

	@Override
    public void onResume() {
        super.onResume();
    	// Runs on every resume, so returning to the lobby enters it again.
    	GameApi.getInstance().enterLobby();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps at most one registered view selected: activate clears the selected state on all
     * registered views, then selects the given one even if it was never registered. The view must
     * not be null.
     */
    public class Selector {

		private List<View> views = new ArrayList<View>();

		public void addView(View view) {
			views.add(view);
		}

		public void removeView(View view) {
			views.remove(view);
		}

		public void activate(View view) {
			for(View v : views) v.setSelected(false);
			view.setSelected(true);
			Log.i("Selecting View", view.toString());
		}
	}
}

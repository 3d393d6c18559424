/*
 * Hosts the game screen: it builds a game surface and a chat dialog in onCreate, places the
 * surface into the inflated layout in onViewCreated, and drives the action bar chat item. The host
 * activity must implement ViewCreateListener and ChatDialog.ChatSendListener and must be a
 * MainActivity, since the fragment casts to each. An incoming chat message sets a flag that
 * onPrepareOptionsMenu reads to swap the chat icon, and opening the chat clears it. Each change
 * invalidates the options menu so the icon is redrawn. onStop dismisses the chat and clears the
 * surface and activity dialogs.
 */
package frags;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import chat.ChatDialog;
import chat.ChatMessage;

import de.torvivex.navalbattle.R;

import fragments.LFragment;

import logger.Logger;

import main.MainActivity;

import surface.GameSurface;
import surface.ViewCreateListener;

import util.FragUtil;

public class GameFragment extends LFragment {

	public static String debugTag = GameFragment.class.getName();

	private ChatDialog chat;
	private GameSurface gameSurface;
	private ViewGroup parent;
	/**
	 * Controls whether the chat menu item is visible. It is read only in onPrepareOptionsMenu, so
	 * a change shows once the menu is next invalidated.
	 */
	private boolean allowChat;
	private boolean newChatMessage = false;

	public void setAllowChat(boolean allowChat) {
		this.allowChat = allowChat;
	}

	public static GameFragment getFragment() {
		return new GameFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		gameSurface = new GameSurface(getActivity(), (ViewCreateListener) getActivity());
		chat = new ChatDialog(getActivity(), (ChatDialog.ChatSendListener)getActivity());
		newChatMessage = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(getDebugTag(), "onCreateView");
		FragUtil.enableHomeButton(getActivity());
		return inflater.inflate(R.layout.frag_game, container, false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		parent = (RelativeLayout) view.findViewById(R.id.surfaceContainer);
		parent.addView(gameSurface);
		FragUtil.setTitle(getActivity(), R.string.app_name);
	}

	@Override
	protected String getDebugTag() {
		return debugTag;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().invalidateOptionsMenu();
	}

	public void receiveChatMessage(ChatMessage chatMessage) {
		Log.i("Add Chat Message", chatMessage.message());
		chat.receiveMessage(chatMessage);
		if(!chat.isShowing()) {
			newChatMessage = true;
			// Skips invalidating the menu when the fragment has no activity or the activity is
			// finishing; the message is still stored in the chat.
			if(getActivity() != null && !getActivity().isFinishing()) getActivity().invalidateOptionsMenu();
		}
	}

	private void showChat() {
		if (!chat.isShowing()) {
			chat.show();
		}
		newChatMessage = false;
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_game, menu);
		Logger.log(debugTag, "onCreateOptionsMenu");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menu_game);
		item.setVisible(allowChat);
		item.setIcon(newChatMessage ? R.drawable.chat_received : R.drawable.chat);
		menu.findItem(R.id.menu_remove_ads).setVisible(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		chat.dismiss();
		gameSurface.clearDialogs();
		((MainActivity) getActivity()).clearDialogs();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		case R.id.menu_game:
			showChat();
			break;
		}
		// Returns true for every item, so no selection is passed on to other handlers.
		return true;
	}

}

/*
 * Builds a friends panel by inflating its layout into itself: a list of users through UserAdapter,
 * a text field and button to ask for a new friend, and a share button. Its Context has to be a
 * MainActivity that also implements UserInfoDialog.UserInteractionListener and AddFriendListener,
 * because the listeners cast getContext() to each of these. The list shows a loading text until
 * setFriends changes it to a no-friends message and fills the adapter.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import dialogs.UserInfoDialog;

import gameapi.GameApi;

import java.util.List;

import main.MainActivity;

import usermanager.ApiUser;
import usermanager.User;

public class ViewUserFriends extends RelativeLayout {

	/**
	 * init also sets this as the view's tag, so the panel can be found with findViewWithTag.
	 */
	public static String debugTag = ViewUserFriends.class.getName();

	private UserAdapter adapter;

	public ViewUserFriends(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors run init, so a panel built from XML and one built in code end up the
		// same.
		init();
	}

	public ViewUserFriends(Context context) {
		super(context);
		init();
	}

	private void init() {
		setTag(debugTag);

		// inflate view
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes this layout the parent of the inflated children, which lets the
		// findViewById calls below reach them.
		inflater.inflate(R.layout.view_user_friends, this, true);

		// list view initialization
		adapter = new UserAdapter(getContext(), R.layout.cell_user);
		final ListView list = (ListView) findViewById(R.id.listView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = (User) list.getItemAtPosition(position);
				Log.i("User", user.name() + "/" + user.id());
				Log.i("CurrentUser", GameApi.getInstance().currentUser().id()
						+ "/" + GameApi.getInstance().currentUser().id());
				boolean current = GameApi.getInstance().isCurrent(user);
				Log.i("Current", Boolean.toString(current));
				// Tapping the current user's own row does nothing; any other user opens a
				// UserInfoDialog whose callbacks go to the hosting Context.
				if (!current) {
					UserInfoDialog d = new UserInfoDialog(getContext(), true,
							(UserInfoDialog.UserInteractionListener) getContext());
					d.show(user);
				}
			}
		});

		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		emptyView.setTypeface(MainActivity.fonts.get(getContext()
				.getResources().getString(R.string.font_name)));
		emptyView.setText(getContext().getResources()
				.getString(R.string.loading));
		// The list shows this text in its place whenever the adapter is empty.
		list.setEmptyView(emptyView);
		adapter.notifyDataSetChanged();

		// setting the edit text for the name of the user
		final EditText etFriendName = ((EditText) findViewById(R.id.etFriendName));
		etFriendName.setTypeface(MainActivity.fonts.get(getContext()
				.getResources().getString(R.string.font_name)));
		etFriendName.setHint(getContext().getResources().getString(
				R.string.hint_enter_name));
		TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action submits, and returning false still lets the editor apply
				// its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					reportFriendName(etFriendName.getText().toString());
					// The field is cleared after reporting; an empty field reports nothing,
					// because reportFriendName drops it.
					etFriendName.setText("");
				}
				return false;
			}
		};
		etFriendName.setOnEditorActionListener(onEditorActionListener);

		Button befriend = (Button) findViewById(R.id.btnBefriend);
		befriend.setTypeface(MainActivity.fonts.get(getContext().getResources()
				.getString(R.string.font_name)));
		befriend.setText(getContext().getResources().getString(
				R.string.button_befriend));
		befriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reportFriendName(etFriendName.getText().toString());
				etFriendName.setText("");
			}
		});

		ImageButton share = (ImageButton) findViewById(R.id.btnShare);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getContext()).sendShare();
			}
		});
	}

	private void reportFriendName(String friendName) {
		// Null and empty names are dropped, but whitespace such as " " is passed on unchanged.
		if (null != friendName && friendName.length() > 0) {
			((AddFriendListener) getContext()).onAddFriend(friendName);
		}
	}

	public void setFriends(List<ApiUser> users) {
		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		// The text changes before the null check, so even a null list replaces the loading message
		// while the current rows stay.
		emptyView.setText(getContext().getResources().getString(
				R.string.message_no_friends));
		if (null != users) {
			adapter.setUser(users);
		}

	}

	public interface AddFriendListener {
		public void onAddFriend(String friend);
	}
}

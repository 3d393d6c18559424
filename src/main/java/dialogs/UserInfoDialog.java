/*
 * Shows another user's profile with buttons to invite, befriend or unfriend that user. The
 * constructor puts a ViewUserProfile into the shared base dialog layout and chooses which sections
 * are visible. show(user) then fills in the profile, picks the befriend or unfriend label and sets
 * up the button handlers. Those handlers dismiss the dialog before they notify the listener.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import gameapi.GameApi;

import main.MainActivity;

import usermanager.User;

import views.ViewUserProfile;

public class UserInfoDialog extends Dialog {
	
	private ViewUserProfile profile;
	private UserInteractionListener listener;
	private boolean cancelable;
	
	public static interface UserInteractionListener {
		public abstract void onInvite(User user);
		public abstract void onBefriend(User user);
		public abstract void onUnfriend(User user);
	}
	
	/**
	 * The context must be an Activity, because it becomes the owner checked in show().
	 */
	public UserInfoDialog(Context context, boolean cancelable, UserInteractionListener listener) {
		super(context, R.style.InfoDialog);
		this.listener = listener;
		setOwnerActivity((Activity) context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.cancelable = cancelable;
		setCancelable(cancelable);
		setContentView(R.layout.dialog_base);
		profile = new ViewUserProfile(getContext());
		profile.setBackgroundResource(R.drawable.background_dialog);
		profile.setPadding(4, 4, 4, 4);
		// These params are applied to llMain, which centres the main content inside its
		// RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		((RelativeLayout)findViewById(R.id.rl)).addView(profile);
		((LinearLayout)findViewById(R.id.llMain)).setLayoutParams(params);
		((LinearLayout)findViewById(R.id.llButtons)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.llPointsOnDefeat)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.llPointsOnVictory)).setVisibility(View.VISIBLE);
		((RelativeLayout)findViewById(R.id.rlList)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tvOnline)).setVisibility(View.VISIBLE);
		((ImageButton)findViewById(R.id.ibEdit)).setVisibility(View.GONE);
		final Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				dismiss();
			}
		});
	}
	
	/**
	 * The handlers are set again on every call, so they always act on the user passed most
	 * recently.
	 */
	public void show(final User user) {
		profile.setUserProfile(user);
		Button btnInvite = (Button) findViewById(R.id.btnInvite);
		Button btnBefriend = (Button) findViewById(R.id.btnBefriend);
		btnInvite.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnBefriend.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		// Friendship is read once here, and both the button label and the click branch use this
		// value even if it changes later.
		final boolean isFriend = GameApi.getInstance().isFriendWithCurrentUser(user);
		btnBefriend.setText(getContext().getResources().getString(isFriend ? R.string.button_unfriend_short : R.string.button_befriend_long));
		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				// The dialog is dismissed before the listener runs, so a listener that opens
				// another dialog does not stack it on this one.
				dismiss();
				if (listener != null)
					listener.onInvite(user);
			}
		});
		btnBefriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				dismiss();
				if (listener != null)
					if (isFriend)
						listener.onUnfriend(user);
					else
						listener.onBefriend(user);
			}
		});
		// Nothing is shown while the owner activity is finishing, so the dialog is not attached to
		// a closing window.
		if (!getOwnerActivity().isFinishing()) super.show();
	}
	
}

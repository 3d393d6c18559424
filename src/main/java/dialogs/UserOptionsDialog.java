/*
 * Offers account actions: change name, change password, log in, create a new user, or cancel. The
 * name, password and login buttons open answer dialogs owned by the same activity, and they
 * forward non-empty input to that activity cast to the matching ViewUserProfile listener
 * interface. The owner activity must implement NameChangeListener, PasswordChangeListener,
 * LoginListener and CreateListener, or the matching button throws ClassCastException. The name,
 * password and login buttons leave this menu open under the answer dialog. Cancel and new user
 * dismiss it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import main.MainActivity;

import usermanager.User;

import views.ViewUserProfile;

public class UserOptionsDialog extends Dialog {
	
	private boolean cancelable;
	private TextView tvOptions;
	private Button btnName, btnPassword, btnLogin, btnNewUser, btnCancel;
	
	public UserOptionsDialog(Context context, boolean cancelable) {
		super(context, R.style.InfoDialog);
		// The context must be an Activity, because the answer dialogs and listener casts rely on
		// the owner.
		setOwnerActivity((Activity) context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.cancelable = cancelable;
		setCancelable(cancelable);
		setContentView(R.layout.dialog_user_options);
		tvOptions = (TextView) findViewById(R.id.tvOptions);
		btnName = (Button) findViewById(R.id.btnName);
		btnPassword = (Button) findViewById(R.id.btnPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnNewUser = (Button) findViewById(R.id.btnNewUser);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		tvOptions.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnName.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnPassword.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnLogin.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnNewUser.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnCancel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		/*
		 * Button OnClick Listeners
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				dismiss();
			}
		});
		
		btnName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				// A new answer dialog is made on every click. Its first argument is the owner
				// activity, not this dialog's context.
				RequestAnswerDialog dialog = new RequestAnswerDialog(getOwnerActivity(), true, new RequestAnswerDialog.AnswerListener() {
					@Override
					public void onAnswer(String answer) {
						// A null or empty answer is dropped, so cancelling or leaving the field
						// blank changes nothing.
						if (answer != null && answer.length() > 0)
							((ViewUserProfile.NameChangeListener)getOwnerActivity()).onNameChanged(answer);
					}
				});
				// The hint must be set before show(), which receives the title as a string
				// resource id.
				dialog.setHintText(getContext().getString(R.string.hint_enter_name));
				dialog.show(R.string.label_options_name);
			}
		});
		
		btnPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				RequestAnswerDialog dialog = new RequestAnswerDialog(getOwnerActivity(), true, new RequestAnswerDialog.AnswerListener() {
					@Override
					public void onAnswer(String answer) {
						if (answer != null && answer.length() > 0)
							((ViewUserProfile.PasswordChangeListener)getOwnerActivity()).onPasswordChanged(answer);
					}
				});
				dialog.setHintText(getContext().getString(R.string.hint_enter_password));
				dialog.show(R.string.label_options_password);
			}
		});
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				RequestTwoAnswerDialog dialog = new RequestTwoAnswerDialog(getOwnerActivity(), true, new RequestTwoAnswerDialog.TwoAnswerListener() {
					@Override
					public void onAnswer(String first, String second) {
						// The login is passed on only when both the name and the password are
						// non-empty.
						if (first != null && second != null && first.length() > 0 && second.length() > 0)
							((ViewUserProfile.LoginListener)getOwnerActivity()).onUserLogin(first, second);
					}
				});
				dialog.setHintText(getContext().getString(R.string.hint_enter_name), getContext().getString(R.string.hint_enter_password));
				dialog.show(R.string.label_options_login);
			}
		});
		
		btnNewUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				// The dialog is dismissed first, and then the owner activity takes over user
				// creation.
				dismiss();
				((ViewUserProfile.CreateListener)getOwnerActivity()).onCreateUser();
			}
		});
	}
	
	public void show(final User user) {
		// Nothing is shown while the owner activity is finishing.
		if (!getOwnerActivity().isFinishing()) super.show();
	}
	
}

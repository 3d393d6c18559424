/*
 * Asks the player to confirm leaving a game and reports only a confirmed exit. OK plays a sound,
 * calls the optional LeaveGameListener and then dismisses. The back button, and the device back
 * key since the dialog is cancelable, close it without any callback. In online games the
 * message_notify_loss text is appended after the quit confirmation, separated by one space.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import main.MainActivity;

public class LeaveGameDialog extends Dialog {

	public LeaveGameDialog(Context context, boolean online, final LeaveGameListener leaveGameListener){
		super(context, R.style.InfoDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.dialog_leave_game);
		// The context must be a MainActivity or this cast throws, and the owner set here supplies
		// the strings read below.
		setOwnerActivity((MainActivity)context);
		TextView tvMessage=(TextView)findViewById(R.id.tvMessage);
		String confirmQuitText=getOwnerActivity().getString(R.string.message_confirm_quit);
		String notifyLossText=getOwnerActivity().getString(R.string.message_notify_loss);
		//display text
		tvMessage.setText(online ? confirmQuitText+" "+notifyLossText : confirmQuitText);
		//activate "back" button
		Button btnBack=(Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				dismiss();
			}
		});
		//activate OK button
		Button btnOk=(Button)findViewById(R.id.btnOK);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
            	//tell interface that the game is to be left
            	if (leaveGameListener!=null)
            		leaveGameListener.onLeaveGame();
            	// The listener runs before dismiss, so it is called while the dialog is still
            	// open.
            	dismiss();
			}
		});
		//apply custom font to all items
        tvMessage.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnBack.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnOk.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
	}

    /**
     * Callers implement this to end the game, and it is invoked only from the OK button.
     */
    public interface LeaveGameListener{
    	public void onLeaveGame();
    }
}

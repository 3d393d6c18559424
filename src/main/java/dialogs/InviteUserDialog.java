/*
 * Reuses the info dialog layout to show a message with a single back button, and reports closing
 * to the caller through the OnCancelListener given at construction. Because setCancelable(false)
 * blocks the back key and outside touches, the button is the user's only way to close the dialog.
 * Its cancel() call is what fires that listener.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import main.MainActivity;

/**
 * Information Dialog
 */
public class InviteUserDialog extends Dialog
{

    public InviteUserDialog(Context context, DialogInterface.OnCancelListener cancel)
    {
        super(context, R.style.InfoDialog);
        // The cast requires an Activity context, whose finishing state later decides whether show
        // displays anything.
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dialog_info);
        TextView textView = (TextView) findViewById(R.id.tvMessage);
        textView.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        setOnCancelListener(cancel);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                cancel();
            }
        });
    }

    public void show(String message)
    {
        ((TextView) findViewById(R.id.tvMessage)).setShadowLayer(1, 1, 2, Color.BLACK);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        // When the owner is finishing, nothing is shown, so the cancel listener is never fired for
        // this call.
        if (!getOwnerActivity().isFinishing())
            super.show();
    }
    
    public void show(int resourceId)
    {
        show(getContext().getResources().getString(resourceId));
    }
}

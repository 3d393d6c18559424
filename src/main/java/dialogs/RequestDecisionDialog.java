/*
 * Asks a yes-or-no question and reports the choice to an AnswerListener: OK reports true and
 * Cancel reports false, and each plays a sound and dismisses first. If the dialog is built
 * cancelable, the back key closes it with no callback at all. The message arrives with each show
 * call, and the context must be an Activity.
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

/**
 * Information Dialog
 */
public class RequestDecisionDialog extends Dialog
{
    /**
     * This is separate from RequestAnswerDialog.AnswerListener and receives a boolean decision
     * instead of text.
     */
    public interface AnswerListener
    {
        public void onAnswer(boolean decision);
    }

    private TextView tvMessage;
    private Button btnCancel, btnOK;

    public RequestDecisionDialog(Context context,
            boolean cancelable, final AnswerListener listener)
    {
        super(context, R.style.InfoDialog);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setContentView(R.layout.dialog_request_decision);

        tvMessage = (TextView) findViewById(R.id.tvMessage);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnCancel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        tvMessage.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                reportAnswer(listener, false);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                reportAnswer(listener, true);
            }
        });

    }

    /**
     * Dismiss comes first, so the listener runs once the dialog is already closing. A null
     * listener only closes it.
     */
    private void reportAnswer(AnswerListener listener, boolean decision)
    {
        dismiss();
        if (listener != null)
            listener.onAnswer(decision);
    }

    /**
     * Updates the text, then shows the dialog only if the owner activity is not finishing.
     */
    public void show(String message)
    {
        tvMessage.setText(message);
        if (!getOwnerActivity().isFinishing())
            super.show();
    }
    
    /**
     * Resolves a string resource id to its text and passes it to show(String).
     */
    public void show(int resourceId)
    {
        show(getContext().getResources().getString(resourceId));
    }
}

/*
 * Prompts for two lines of text and passes both to a TwoAnswerListener in field order. OK, or the
 * Done action from either input field, dismisses the dialog and reports both current values,
 * either of which may be empty. Cancel dismisses it without a callback. The field hints come from
 * setHintText, the message comes from show, and the context must be an Activity.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import main.MainActivity;

/**
 * Information Dialog
 */
public class RequestTwoAnswerDialog extends Dialog
{
    public interface TwoAnswerListener
    {
        public void onAnswer(String answer, String answer2);
    }

    private TextView tvMessage;
    /**
     * In every report, etInput supplies answer and etInput2 supplies answer2.
     */
    private EditText etInput, etInput2;
    private Button btnCancel, btnOK;

    public RequestTwoAnswerDialog(Context context,
            boolean cancelable, final TwoAnswerListener listener)
    {
        super(context, R.style.InfoDialog);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setContentView(R.layout.dialog_request_two_answer);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        etInput = (EditText) findViewById(R.id.etInput);
        etInput2 = (EditText) findViewById(R.id.etInput2);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnCancel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        etInput.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        etInput2.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        tvMessage.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));

        //respond to user actions in input field
        TextView.OnEditorActionListener onEditorActionListener=new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                // Done reports both fields at once. So if the first field raises Done, the report
                // sends whatever the second field already holds, for example "" if it was never
                // touched.
                if (actionId==EditorInfo.IME_ACTION_DONE){
                    //Report answers entered
                    reportAnswer(listener, etInput.getText().toString(), etInput2.getText().toString());
                }
                return handled;
            }
        };
        etInput.setOnEditorActionListener(onEditorActionListener);
        // Both fields share one listener, which is why it reads both inputs rather than only the
        // view passed in.
        etInput2.setOnEditorActionListener(onEditorActionListener);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                // Cancel makes no listener call, so callers are not told about it.
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                reportAnswer(listener, etInput.getText().toString(), etInput2.getText().toString());
            }
        });

    }

    /**
     * The dialog is closed first and then the answers are reported. With a null listener the
     * answers are dropped.
     */
    private void reportAnswer(TwoAnswerListener listener, String answer, String answer2)
    {
        dismiss();
        if (listener != null)
            listener.onAnswer(answer, answer2);
    }

    /**
     * The text is replaced on each call, and nothing appears while the owner activity is
     * finishing.
     */
    public void show(String message)
    {
        tvMessage.setText(message);
        if (!getOwnerActivity().isFinishing())
            super.show();
    }
    
    public void show(int resourceId)
    {
        show(getContext().getResources().getString(resourceId));
    }

    /**
     * Both hints are set in one call, so a caller that needs only one must still pass a value for
     * the other.
     */
    public void setHintText(String hint, String hint2) {
        etInput.setHint(hint);
        etInput2.setHint(hint2);
    }
}

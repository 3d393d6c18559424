/*
 * Prompts for one line of text and hands it to an AnswerListener. Either the OK button or the
 * keyboard's Done action closes the dialog and reports the current input, which may be an empty
 * string. The Cancel button closes it without any callback. The message is supplied on each show
 * call, and the context must be an Activity, whose finishing state decides whether the dialog
 * appears.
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
public class RequestAnswerDialog extends Dialog
{
    public interface AnswerListener
    {
        public void onAnswer(String answer);
    }

    /**
     * The views found in the constructor are kept in fields so that show and setHintText can reach
     * them later.
     */
    private TextView tvMessage;
    private EditText etInput;
    private Button btnCancel, btnOK;

    public RequestAnswerDialog(Context context,
            boolean cancelable, final AnswerListener listener)
    {
        super(context, R.style.InfoDialog);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setContentView(R.layout.dialog_request_answer);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        etInput = (EditText) findViewById(R.id.etInput);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        btnCancel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        etInput.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
        tvMessage.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));

        //respond to user actions in input field
        TextView.OnEditorActionListener onEditorActionListener=new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                // Only the Done action reports an answer, and other editor actions such as Next
                // are ignored here.
                if (actionId==EditorInfo.IME_ACTION_DONE){
                    //Report answer entered
                    reportAnswer(listener, etInput.getText().toString());
                }
                return handled;
            }
        };
        etInput.setOnEditorActionListener(onEditorActionListener);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                // Cancelling leaves the listener uncalled, so callers get no signal when the user
                // declines.
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
                reportAnswer(listener, etInput.getText().toString());
            }
        });

    }

    /**
     * This can be called any time after construction, since etInput is bound in the constructor.
     */
    public void setHintText(String hint)
    {
        etInput.setHint(hint);
    }

    /**
     * The dialog is dismissed before the callback, so a listener that opens another dialog does so
     * after this one has started closing. A null listener just closes the dialog.
     */
    private void reportAnswer(AnswerListener listener, String answer)
    {
        dismiss();
        if (listener != null)
            listener.onAnswer(answer);
    }

    /**
     * The message text is replaced on every call, and display is skipped while the owner activity
     * is finishing.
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
}

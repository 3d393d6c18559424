/*
 * Builds Android dialogs from optional parts but never shows them. Each makeDialog overload skips
 * any title, message, button or item list passed as null or as resource id 0. Four overloads
 * return an AlertDialog made through AlertDialog.Builder, and one returns a configured
 * ProgressDialog, so callers must call show() themselves.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper
{


    /**
     * One listener serves both buttons, and its which argument is DialogInterface.BUTTON_POSITIVE
     * or BUTTON_NEGATIVE to tell which was pressed. With both button names null the dialog has no
     * buttons, so with isCancelable false it can only be closed from code.
     */
    public static AlertDialog makeDialog(Context ctx,
                               String title, String message,
                               String positiveButtonName, String negativeButtonName,
                               boolean isCancelable, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
        if (title != null)
            ad.setTitle(title);
        if (message != null)
            ad.setMessage(message);

        if (positiveButtonName != null)
            ad.setPositiveButton(positiveButtonName, listener);
        if (negativeButtonName != null)
            ad.setNegativeButton(negativeButtonName, listener);
        ad.setCancelable(isCancelable);
        return ad.create();
    }

    /**
     * This is the resource-id version of the String overload. Here 0 marks a part as absent, since
     * Android never assigns resource id 0.
     */
    public static AlertDialog makeDialog(Context ctx,
            int title, int message,
            int positiveButtonName, int negativeButtonName,
            boolean isCancelable, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
        if (title != 0)
            ad.setTitle(title);
        if (message != 0)
            ad.setMessage(message);
    
        if (positiveButtonName != 0)
            ad.setPositiveButton(positiveButtonName, listener);
        if (negativeButtonName != 0)
            ad.setNegativeButton(negativeButtonName, listener);
        ad.setCancelable(isCancelable);
        return ad.create();
    }


    /**
     * Here items is the id of a string-array resource, and the listener's which argument is the
     * index of the tapped entry, for example 2 for the third.
     */
    public static AlertDialog makeDialog(Context ctx,
                               int title, int items,
                               boolean isCancelable, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
        if (title != 0)
            ad.setTitle(title);
        if (items != 0)
            ad.setItems(items, listener);

        ad.setCancelable(isCancelable);
        return ad.create();
    }

    public static AlertDialog makeDialog(Context ctx,
            int title, CharSequence[] items,
            boolean isCancelable, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
        if (title != 0)
            ad.setTitle(title);
        if (items != null)
            ad.setItems(items, listener);

        ad.setCancelable(isCancelable);
        return ad.create();
    }

    /**
     * Unlike the AlertDialog overloads, this one sets up the ProgressDialog directly instead of
     * through a builder. With indeterminate true it shows an endless spinner rather than a
     * progress value.
     */
    public static ProgressDialog makeDialog(Context ctx,
                                    String title, String message,
                                    String positiveButtonName, String negativeButtonName,
                                    boolean indeterminate, boolean isCancelable, DialogInterface.OnClickListener listener)
    {
        ProgressDialog pd = new ProgressDialog(ctx);
        if (title != null)
            pd.setTitle(title);
        if (message != null)
            pd.setMessage(message);
        pd.setIndeterminate(indeterminate);
        pd.setCancelable(isCancelable);
        if (positiveButtonName!=null)
            pd.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonName, listener);
        if (negativeButtonName!=null)
            pd.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonName, listener);
        return pd;
    }

}

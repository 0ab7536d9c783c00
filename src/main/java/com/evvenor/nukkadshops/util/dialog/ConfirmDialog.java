/*
 * Shows the app's AlertDialogs from static helpers. show() builds a two-button dialog that reports
 * the tapped button to a ConfirmDialogListener, and showRetry reuses it with the no-connection
 * strings and retry and cancel buttons. showMessage and showNoConnection show a single OK button
 * with no listener, which just closes the dialog.
 */
package com.evvenor.nukkadshops.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evvenor.nukkadshops.R;

/**
 * The app's alert dialogs: a question with two answers, a message, no connection, and retry.
 */
public class ConfirmDialog {

    /**
     * listener must not be null; it is called when a button is tapped, not when the dialog is
     * built.
     */
    public static void show(Context context, String title, String message, String positiveText, String negativeText,
                            final ConfirmDialogListener listener) {
        // setCancelable(false) keeps back and outside taps from closing it, so the user must pick
        // one of the two buttons.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveOnClick();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeOnClick();
                    }
                }).show();
    }

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showNoConnection(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.no_connection_title).setMessage(R.string.no_internet_found)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void showRetry(Activity activity, ConfirmDialogListener listener) {
        show(activity, activity.getString(R.string.no_connection_title), activity.getString(R.string.no_internet_found),
                activity.getString(R.string.retry), activity.getString(R.string.cancel), listener);
    }
}

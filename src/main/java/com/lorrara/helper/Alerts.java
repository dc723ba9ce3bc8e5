/*
 * Builds a titled message dialog with a single Retry button in the app's CustomDialogTheme; the
 * two public methods differ only in title and message and both delegate to one builder.
 */
package com.lorrara.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorrara.R;

/**
 * Error dialogs shared by the screens. Each is shown at once and returned; its "Retry" button runs
 * the listener the caller passes.
 */
public class Alerts {

    public static AlertDialog internetConnectionErrorAlert(Context context, DialogInterface.OnClickListener retryListener) {
        return show(context, "No Internet Connection", "Check your connection and try again.", retryListener);
    }

    public static AlertDialog timeoutErrorAlert(Context context, DialogInterface.OnClickListener retryListener) {
        return show(context, "Timeout", "The server took too long to answer.", retryListener);
    }

    /**
     * The only button is the positive one, so the dialog closes on Retry after running
     * retryListener.
     */
    private static AlertDialog show(Context context, String title, String message, DialogInterface.OnClickListener retryListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Retry", retryListener)
                .create();
        alertDialog.show();
        // Returned after show() so a caller can dismiss it later.
        return alertDialog;
    }
}

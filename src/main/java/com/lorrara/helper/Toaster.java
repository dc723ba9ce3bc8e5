package com.lorrara.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts on the context it is made with.
 */
public class Toaster {
    private Context mContext;

    public Toaster(Context context) {
        this.mContext = context;
    }

    public void displayToastLONG(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}

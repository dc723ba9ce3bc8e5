/*
 * Shows a non-cancelable loading dialog with a message and a colored progress bar. show builds a
 * second themed CustomProgressDialog from the stored context, fills in its views, shows it and
 * keeps it in the dialog field so that dismiss can close it later.
 */
package com.lorrara.CustomProgressBar;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorrara.R;

public class CustomProgressDialog extends Dialog {
    CustomProgressDialog dialog;
    Context mContext;
    MaterialProgressBar progress1;
    TextView tvLoadingText;
    public CustomProgressDialog(Context context){
        super(context);
        this.mContext = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomProgressDialog show(CharSequence message) {
        // Each call creates a new inner dialog and overwrites the field, so dismiss closes only
        // the most recent one; mContext is stored only by the one-argument constructor.
        dialog = new CustomProgressDialog(mContext, R.style.ProgressDialog);
        dialog.setContentView(R.layout.view_material_progress);
        progress1 = (MaterialProgressBar) dialog.findViewById(R.id.progress1);
        tvLoadingText = (TextView) dialog.findViewById(R.id.tv_loading_Text);
        tvLoadingText.setText(message);
        progress1.setColorSchemeResources(
                R.color.green,
                R.color.skyBlue,
                R.color.green,
                R.color.skyBlue);
        dialog.setCancelable(false);
        dialog.setTitle("Loading...");
        if(dialog != null)
            dialog.show();
        return dialog;
    }

    public CustomProgressDialog dismiss(CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return dialog;
    }

}

/*
 * Shows a spinning circular progress indicator by setting a CircularProgressDrawable as the image
 * of this ImageView. The drawable runs only between attach and detach, and setColorSchemeResources
 * turns colour resource ids into the colours it cycles through.
 */
package com.lorrara.CustomProgressBar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Circular indeterminate progress view. It spins while attached to a window, cycling through the
 * colours given to setColorSchemeResources.
 */
public class MaterialProgressBar extends ImageView {

    private final CircularProgressDrawable progressDrawable;

    /**
     * The only constructor takes an AttributeSet, the form layout inflation calls.
     */
    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        setImageDrawable(progressDrawable);
    }

    public void setColorSchemeResources(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        progressDrawable.setColorSchemeColors(colors);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        progressDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here means a view taken off the window no longer drives the animation, and
        // attaching it again restarts it through onAttachedToWindow.
        progressDrawable.stop();
        super.onDetachedFromWindow();
    }
}

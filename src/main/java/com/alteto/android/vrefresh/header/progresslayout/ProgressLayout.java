/*
 * A FrameLayout holding one centred, indeterminate ProgressBar whose visibility follows the
 * layout's activated state.
 */
package com.alteto.android.vrefresh.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The refresh header: a spinning progress while activated (refreshing), nothing while pulled.
 */
public class ProgressLayout extends FrameLayout {

    private final ProgressBar mProgressBar;

    public ProgressLayout(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // INVISIBLE rather than GONE keeps the bar's space, so the layout's measured size does not
        // change when it toggles.
        mProgressBar.setVisibility(INVISIBLE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Follows setActivated, so an owner that activates the layout only while a refresh runs
        // shows the spinner only then.
        mProgressBar.setVisibility(activated ? VISIBLE : INVISIBLE);
    }
}

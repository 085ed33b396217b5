/*
 * A RecyclerView subclass that adds nothing of its own; its three constructors allow creation in
 * code and inflation from XML, with or without a default style.
 */
package com.alteto.android.recview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that RecView builds in code and recview_verrefesh_layout inflates.
 */
public class AbsRecyclerView extends RecyclerView {

    public AbsRecyclerView(Context context) {
        super(context);
    }

    public AbsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

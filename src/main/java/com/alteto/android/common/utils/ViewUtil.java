/*
 * Sets a view's width and height, in pixels or as the MATCH_PARENT and WRAP_CONTENT constants.
 */
package com.alteto.android.common.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    private ViewUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Keeps the view's own LayoutParams type when it has one, so margins set earlier stay.
     */
    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent has no params, so a plain ViewGroup.LayoutParams is
        // made; a parent can convert it when the view is added.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Needed even when the existing object was changed in place, because assigning the fields
        // alone does not request a new layout.
        view.setLayoutParams(params);
    }
}

/*
 * Receives movement of a list or of its pull container; LandscapeRefreshLayout sends horizontal
 * pulls with dy 0.
 */
package com.alteto.android.recview.listener;

public interface OnRefreshScrollListener {

    /**
     * @param dx   horizontal move since the last call
     * @param dy   vertical move since the last call
     * @param pull how far the refresh container is pulled, 0 for a plain list scroll
     */
    void onScrolledOnRefresh(int dx, int dy, int pull);
}

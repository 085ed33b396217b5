/*
 * Receives the refresh and load-more requests of a pull container.
 */
package com.alteto.android.recview.listener;

public interface OnPullDownListener {

    void onRefresh();

    void onLoadMore();
}

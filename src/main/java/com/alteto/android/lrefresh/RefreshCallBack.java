/*
 * Told which side of a LandscapeRefreshLayout has started refreshing.
 */
package com.alteto.android.lrefresh;

public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();
}

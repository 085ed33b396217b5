/*
 * Subclasses override only the callback they need; VerticalRefreshLayout passes itself, so the
 * listener can call finishRefreshing or finishLoadmore on it.
 */
package com.alteto.android.vrefresh;

/**
 * Hears a VerticalRefreshLayout; both methods do nothing until overridden.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(VerticalRefreshLayout refreshLayout) {
    }

    public void onLoadMore(VerticalRefreshLayout refreshLayout) {
    }
}

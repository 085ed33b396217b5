/*
 * Declares a listener, enable switches, start calls and completion calls for the refresh and
 * load-more actions of a container; no order among the calls is set by the interface.
 */
package com.alteto.android.recview.listener;

/**
 * What RecView asks of its vertical and landscape refresh containers.
 */
public interface IRefreshLayout {

    void setOnPullDownListener(OnPullDownListener listener);

    void enableRefreshLoad(boolean enable);

    void setEnableRefresh(boolean enable);

    void setEnableLoadMore(boolean enable);

    void setAutoLoadMore(boolean autoLoad);

    void startAutoRefresh();

    void startAutoLoadMore();

    void handlerComplete();

    void refreshComplete();

    void loadMoreComplete();
}

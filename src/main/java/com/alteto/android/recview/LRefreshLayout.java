/*
 * Adapts the horizontal LandscapeRefreshLayout to the IRefreshLayout contract that RecView drives.
 * The left edge stands for refresh and the right edge for load more: the left and right refreshing
 * callbacks are forwarded to the OnPullDownListener, and the enable and start calls map onto LEFT
 * or RIGHT of the base layout. The refresh, load-more and generic completions all end through the
 * one base onRefreshComplete. Auto load more is not supported here and throws.
 */
package com.alteto.android.recview;

import android.content.Context;
import android.util.AttributeSet;

import com.alteto.android.lrefresh.LandscapeRefreshLayout;
import com.alteto.android.lrefresh.RefreshCallBack;
import com.alteto.android.recview.listener.IRefreshLayout;
import com.alteto.android.recview.listener.OnPullDownListener;

/**
 * 横向刷新容器控件
 *
 */
public class LRefreshLayout extends LandscapeRefreshLayout implements IRefreshLayout, RefreshCallBack {
    
    private static final String TAG = LRefreshLayout.class.getSimpleName();
    
    private Context mContext;
    private OnPullDownListener mListener;
    
    
    public LRefreshLayout(Context context) {
        super(context);
        init(context);
    }
    
    public LRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public LRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;
        
        // Passes itself, the RefreshCallBack implementation, when the default header is added, so
        // this must run in every constructor.
        addDefaultRefreshHeader(this);
    }
    
    @Override
    public void setOnPullDownListener(OnPullDownListener listener) {
        mListener = listener;
    }
    
    @Override
    public void onLeftRefreshing() {
        // The listener is read when the event fires, so it may be set or replaced at any time;
        // while it is null, pulls are ignored.
        if (mListener != null) {
            mListener.onRefresh();
        }
    }
    
    @Override
    public void onRightRefreshing() {
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
    
    @Override
    public void enableRefreshLoad(boolean enable) {
        // Calls the base setEnableRefresh directly, bypassing this class's own override below,
        // which would switch only the left edge.
        super.setEnableRefresh(enable);
    }
    
    @Override
    public void setEnableRefresh(boolean enable) {
        super.setEnableLeftRefresh(enable);
    }
    
    @Override
    public void setEnableLoadMore(boolean enable) {
        super.setEnableRightRefresh(enable);
    }
    
    @Override
    public void setAutoLoadMore(boolean autoLoad) {
        // RecView never calls this in landscape mode and emulates auto load more with a scroll
        // listener instead.
        throw new UnsupportedOperationException(TAG + " 不支持自动加载更多！");
    }
    
    @Override
    public void startAutoRefresh() {
        super.startAutoRefresh(LEFT);
    }
    
    @Override
    public void startAutoLoadMore() {
        super.startAutoRefresh(RIGHT);
    }
    
    @Override
    public void handlerComplete() {
        // Every completion ends the same way, whichever edge was refreshing.
        super.onRefreshComplete();
    }
    
    @Override
    public void refreshComplete() {
        super.onRefreshComplete();
    }
    
    @Override
    public void loadMoreComplete() {
        super.onRefreshComplete();
    }
    
}

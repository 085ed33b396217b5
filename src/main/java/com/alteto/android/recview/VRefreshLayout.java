/*
 * Adapts VerticalRefreshLayout to the IRefreshLayout contract that RecView drives. On construction
 * it sets the header and bottom heights, installs a progress header and a green pulsing-ball
 * footer, and registers one refresh listener for the life of the view. That listener forwards
 * refresh and load-more events to whatever OnPullDownListener is set at the time. The enable,
 * start and finish calls map one-to-one onto the base layout, except the combined calls, which act
 * on both ends at once.
 */
package com.alteto.android.recview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alteto.android.recview.listener.IRefreshLayout;
import com.alteto.android.recview.listener.OnPullDownListener;
import com.alteto.android.vrefresh.RefreshListenerAdapter;
import com.alteto.android.vrefresh.VerticalRefreshLayout;
import com.alteto.android.vrefresh.footer.BallPulseView;
import com.alteto.android.vrefresh.header.progresslayout.ProgressLayout;

/**
 * 纵向刷新容器控件
 *
 */
public class VRefreshLayout extends VerticalRefreshLayout implements IRefreshLayout {
    
    private Context mContext;
    private OnPullDownListener mListener;
    
    
    public VRefreshLayout(Context context) {
        super(context);
        init(context);
    }
    
    public VRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public VRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;

        // Both heights are passed in the base layout's own units.
        setHeaderHeight(50f);
        setBottomHeight(50f);

        ProgressLayout headerView = new ProgressLayout(mContext);
        setHeaderView(headerView);

        BallPulseView bottomView = new BallPulseView(mContext);
        // The ball footer uses the same color when idle and when animating.
        bottomView.setNormalColor(Color.GREEN);
        bottomView.setAnimatingColor(Color.GREEN);
        setBottomView(bottomView);

        // Registered once, here. mListener is read at event time, so setOnPullDownListener can be
        // called before or after this, and events are dropped while it is null.
        setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(VerticalRefreshLayout refreshLayout) {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
    
            @Override
            public void onLoadMore(VerticalRefreshLayout refreshLayout) {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }
    
    @Override
    public void setOnPullDownListener(OnPullDownListener listener) {
        mListener = listener;
    }
    
    @Override
    public void enableRefreshLoad(boolean enable) {
        // Goes through this class's overrides, so refresh and load more are switched together to
        // the same value.
        setEnableRefresh(enable);
        setEnableLoadMore(enable);
    }
    
    @Override
    public void setEnableRefresh(boolean enable) {
        super.setEnableRefresh(enable);
    }
    
    @Override
    public void setEnableLoadMore(boolean enable) {
        super.setEnableLoadmore(enable);
    }
    
    @Override
    public void setAutoLoadMore(boolean autoLoad) {
        // Unlike the landscape container, the vertical base layout supports auto load more itself,
        // so the flag passes straight through.
        super.setAutoLoadMore(autoLoad);
    }
    
    @Override
    public void startAutoRefresh() {
        super.startRefresh();
    }
    
    @Override
    public void startAutoLoadMore() {
        super.startLoadMore();
    }
    
    @Override
    public void handlerComplete() {
        // Ends both states, so a caller that doesn't know which one is running can use this single
        // call.
        refreshComplete();
        loadMoreComplete();
    }
    
    @Override
    public void refreshComplete() {
        super.finishRefreshing();
    }
    
    @Override
    public void loadMoreComplete() {
        super.finishLoadmore();
    }
    
}

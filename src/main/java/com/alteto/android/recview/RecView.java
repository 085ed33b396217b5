/*
 * Hosts a RecyclerView inside one refresh container, picked by the scroll direction of the layout
 * manager passed to setLayoutManager: a vertical VRefreshLayout or a horizontal LRefreshLayout.
 * Each switch builds a new RecyclerView and makes the chosen container RecView's only child, then
 * reapplies the stored adapter and item decoration. The refresh and load-more methods check
 * mRefreshMode and forward to whichever container is current, so setLayoutManager must come first.
 * In landscape mode, auto load more is emulated by a scroll listener that starts load more once
 * the last item is fully shown.
 */
package com.alteto.android.recview;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alteto.android.recview.adapter.HFRecAdapter;
import com.alteto.android.recview.decoration.HfItemDecoration;
import com.alteto.android.recview.listener.OnPullDownListener;
import com.alteto.android.recview.listener.OnRefreshScrollListener;
import com.alteto.android.widget.R;

/**
 * 整合RecyclerView的控件
 *
 */
public final class RecView extends FrameLayout {
    
    private static final String TAG = RecView.class.getSimpleName();
    
    /**
     * VERTICAL means mVerRefreshLayout is current and LANDSCAPE means mLandRefreshLayout is
     * current. The default is VERTICAL, so before the first setLayoutManager the dispatching
     * methods reach a mVerRefreshLayout that is still null.
     */
    protected enum REFRESH_MODE {
        VERTICAL, LANDSCAPE
    }
    
    private Context mContext;
    
    /**
     * The adapter and decoration are held here rather than only on the RecyclerView, because they
     * must outlive the RecyclerView that each mode switch replaces.
     */
    private HFRecAdapter mAdapter;
    /**
     * Null until the first setLayoutManager whose manager scrolls in some direction, which is why
     * the scroll helpers test it.
     */
    private AbsRecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * After a switch, only the container for the new mode stays referenced; the other is emptied
     * and cleared.
     */
    private LRefreshLayout mLandRefreshLayout;
    private VRefreshLayout mVerRefreshLayout;
    
    private REFRESH_MODE mRefreshMode = REFRESH_MODE.VERTICAL;
    
    public RecView(Context context) {
        super(context);
        init(context);
    }
    
    public RecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    @TargetApi(11)
    public RecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    @TargetApi(21)
    public RecView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    private void initRecyclerView() {
        if (mRecyclerView == null) {
            return;
        }
        // Tells RecyclerView that adapter changes don't change its own size, since it fills its
        // container.
        mRecyclerView.setHasFixedSize(true);
        // The inflated RecyclerView gets its params from XML, but the one built in code for
        // landscape has none, so it gets MATCH_PARENT here.
        if (mRecyclerView.getLayoutParams() == null) {
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
    
    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView != null ? mRecyclerView.getLayoutManager() : null;
    }
    
    @Nullable
    public HFRecAdapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // A null manager is ignored and leaves the current views and mode as they are.
        if (layout == null) {
            return;
        }
        
        // Each mode switch builds a new RecyclerView, so scroll listeners, refresh listeners and
        // enable flags set earlier stay on the old views and must be set again after this call.
        // The old one lets go of the adapter's header and footer views, so the new one can show them.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        // Vertical is tested first, so a manager that scrolls both ways picks vertical mode. One
        // that scrolls neither way builds nothing, and the manager goes to the existing
        // RecyclerView, if there is one.
        if (layout.canScrollVertically()) {
            setVerRefreshMode();
        } else if (layout.canScrollHorizontally()) {
            setLandRefreshMode();
        }
        
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layout);
            // Reapplies the stored decoration and the stored adapter to the new RecyclerView.
            if (mItemDecoration != null) {
                addItemDecoration(mItemDecoration);
            }
            if (mAdapter != null) {
                setAdapter(mAdapter);
            }
        }
    }
    
    /**
     * Only one decoration is stored. A second call replaces the stored one, but the earlier one
     * stays on the current RecyclerView until a mode switch drops it.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mItemDecoration = decoration;
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        // This binding together with the one in setAdapter means an HfItemDecoration gets the
        // adapter whether the decoration or the adapter is set first.
        if (mAdapter != null && mItemDecoration instanceof HfItemDecoration) {
            ((HfItemDecoration) mItemDecoration).setHFAdapter(mAdapter);
        }
    }

    public void setAdapter(HFRecAdapter adapter) {
        mAdapter = adapter;
        // The decoration is rebound before the RecyclerView gets the adapter; a null adapter is
        // passed to both unchanged.
        if (mItemDecoration instanceof HfItemDecoration) {
            ((HfItemDecoration) mItemDecoration).setHFAdapter(mAdapter);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    
    private void setVerRefreshMode() {
        mRefreshMode = REFRESH_MODE.VERTICAL;
        if (mLandRefreshLayout != null) {
            // Emptying the old horizontal container detaches the old RecyclerView, so it no longer
            // holds a parent.
            mLandRefreshLayout.removeAllViews();
            mLandRefreshLayout = null;
        }
        // Inflates a fresh vertical container and RecyclerView on every call, even when the mode
        // is already vertical.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.recview_verrefesh_layout, null);
        mVerRefreshLayout = rootView.findViewById(R.id.gym_refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.gym_recycler_view);
        initRecyclerView();
        // Clearing first keeps RecView with exactly one child, the current container.
        removeAllViews();
        addView(mVerRefreshLayout);
    }
    
    private void setLandRefreshMode() {
        mRefreshMode = REFRESH_MODE.LANDSCAPE;
        if (mVerRefreshLayout != null) {
            mVerRefreshLayout.removeAllViews();
            mVerRefreshLayout = null;
        }
        // The horizontal container object is reused across switches, but it is emptied and always
        // gets a new AbsRecyclerView.
        if (mLandRefreshLayout != null) {
            mLandRefreshLayout.removeAllViews();
        } else {
            mLandRefreshLayout = new LRefreshLayout(mContext);
            mLandRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        
        mRecyclerView = new AbsRecyclerView(mContext);
        initRecyclerView();
        mLandRefreshLayout.addView(mRecyclerView);
        removeAllViews();
        addView(mLandRefreshLayout);
    }
    
    
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Does nothing before the first setLayoutManager. Listeners added here belong to the
        // current RecyclerView only.
        if (mRecyclerView == null) {
            return;
        }
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }
    
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (mRecyclerView == null) {
            return;
        }
        if (listener != null) {
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * 设置刷新滚动监听
     *
     * @param listener 刷新滚动监听
     */
    public void setRefreshScrollListener(final OnRefreshScrollListener listener) {
        // In landscape the listener also goes to the horizontal container. In both modes a
        // forwarding scroll listener is added, which passes dx and dy with 0 as the third
        // argument. Each call adds one more.
        if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            if (mLandRefreshLayout != null) {
                mLandRefreshLayout.setRefreshScrollListener(listener);
            }
        }
        
        if (listener != null) {
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (listener != null) {
                        listener.onScrolledOnRefresh(dx, dy, 0);
                    }
                }
            });
        }
    }
    
    public void setOnPullDownListener(OnPullDownListener listener) {
        // Assumes setLayoutManager has already built the container for the current mode; the same
        // holds for every mode-dispatching method below.
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.setOnPullDownListener(listener);
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.setOnPullDownListener(listener);
        }
    }
    
    public void smoothScrollToPosition(int index) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(index);
        }
    }
    
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }
    
    @Override
    public void scrollBy(int dx, int dy) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollBy(dx, dy);
        }
    }
    
    /**
     * 是否开启刷新加载
     *
     * @param enable 是否开启刷新加载
     */
    public void enableRefreshLoad(boolean enable) {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.enableRefreshLoad(enable);
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            // In landscape this reaches the base setEnableRefresh of LandscapeRefreshLayout, not
            // the left-only mapping.
            mLandRefreshLayout.enableRefreshLoad(enable);
        }
    }
    
    /**
     * 是否开启刷新
     *
     * @param enable 是否开启刷新
     */
    public void setEnableRefresh(boolean enable) {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.setEnableRefresh(enable);
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.setEnableRefresh(enable);
        }
    }
    
    /**
     * 是否开启加载更多
     *
     * @param enable 是否开启加载更多
     */
    public void setEnableLoadMore(boolean enable) {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.setEnableLoadMore(enable);
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.setEnableLoadMore(enable);
        }
    }
    
    
    /**
     * 开启或关闭自动加载更多
     *
     * @param autoLoad true 开启自动加载更多；false 关闭自动加载更多
     */
    public void setAutoLoadMore(boolean autoLoad) {
        // Vertical mode hands the flag to VRefreshLayout. Landscape mode can't do that, because
        // LRefreshLayout throws, so it attaches or detaches mRecOnScrollListener on the current
        // RecyclerView. Like other scroll listeners, it must be enabled again after a mode switch.
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.setAutoLoadMore(autoLoad);
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            if (mRecyclerView != null) {
                if (autoLoad) {
                    mRecyclerView.addOnScrollListener(mRecOnScrollListener);
                } else {
                    mRecyclerView.removeOnScrollListener(mRecOnScrollListener);
                }
            }
        }
    }
    
    /**
     * 开始自动刷新
     */
    public void startAutoRefresh() {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.startAutoRefresh();
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.startAutoRefresh();
        }
    }


    /**
     * 开始自动加载更多
     */
    public void startAutoLoadMore() {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.startAutoLoadMore();
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.startAutoLoadMore();
        }
    }


    /**
     * 刷新完成(有刷新和无刷新都能调用)
     */
    public void handlerComplete() {
        // Vertical mode finishes both the refresh and the load more. Landscape mode ends its
        // single refresh state.
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.handlerComplete();
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.handlerComplete();
        }
    }
    
    
    /**
     * 刷新完成
     */
    public void refreshComplete() {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.refreshComplete();
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.refreshComplete();
        }
    }
    
    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        if (mRefreshMode == REFRESH_MODE.VERTICAL) {
            mVerRefreshLayout.loadMoreComplete();
        } else if (mRefreshMode == REFRESH_MODE.LANDSCAPE) {
            mLandRefreshLayout.loadMoreComplete();
        }
    }
    
    /**
     * Used only in landscape mode, for auto load more. It calls RecView's own startAutoLoadMore,
     * which in landscape mode starts the right edge, and it fires on each scroll event while its
     * condition holds. It assumes a layout manager is set.
     */
    private RecyclerView.OnScrollListener mRecOnScrollListener = new RecyclerView.OnScrollListener() {
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            
            int totalItemCount = layoutManager.getItemCount();
            // GridLayoutManager is tested before LinearLayoutManager because it extends it; the
            // test is the same in both.
            if (layoutManager instanceof GridLayoutManager) {
                int lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                // Fires only if the list overflows the view. Example: with 20 items, first fully
                // visible 12 and last 19 equal 20-1, so it loads more. With 5 items that all fit,
                // first is 0, so nothing happens.
                if (firstVisibleItemPosition != 0 && lastVisibleItemPosition == (totalItemCount - 1)) {
                    startAutoLoadMore();
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition != 0 && lastVisibleItemPosition == (totalItemCount - 1)) {
                    startAutoLoadMore();
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered layouts report one position per span. Load more starts when any span's
                // last fully visible position is the final item and any span's first fully visible
                // position isn't 0.
                int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
                int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                int limit = layoutManager.getItemCount() - 1;
                
                for (int lastPos : last) {
                    if (lastPos == limit) {
                        for (int firstPos : first) {
                            if (firstPos != 0) {
                                startAutoLoadMore();
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    };
    
}

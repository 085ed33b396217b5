/*
 * Wraps one content child with an optional header docked at the top and an optional bottom view
 * docked at the bottom, and moves the content through translationY as the finger drags. Touches
 * pass through onInterceptTouchEvent, which takes the gesture once pullOffset is non-zero, into
 * onTouchEvent, which shows the matching view while moving and, on release, starts the action
 * pulled far enough. mRefreshing and mLoadingMore are shared state: at most one is set, touches go
 * to the content untouched while either is set, and finishRefreshing or finishLoadmore must be
 * called to clear it. A RecyclerView content can also start load-more by itself when scrolled to
 * its end.
 */
package com.alteto.android.vrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alteto.android.common.utils.ScreenUtil;

/**
 * Vertical pull container around one content child: a pull down while the content is at its top
 * shows the header and refreshes, a pull up at its bottom shows the bottom view and loads more.
 * The header or bottom view is activated while its action runs.
 */
public class VerticalRefreshLayout extends FrameLayout {

    /**
     * Both become children of this layout through their setters and stay null until then; show and
     * hide skip a null view.
     */
    private View mHeaderView;
    private View mBottomView;
    private View mChildView;
    /**
     * 60dp in pixels by default; this is the header's height and also the pull a release must
     * reach to refresh.
     */
    private int mHeaderHeight;
    /**
     * Starts equal to mHeaderHeight and changes independently through setBottomHeight.
     */
    private int mBottomHeight;
    private RefreshListenerAdapter mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    /**
     * When set, scrolling a RecyclerView content down to its end starts load-more with no pull.
     */
    private boolean mAutoLoadMore;
    /**
     * startRefresh and startLoadMore each refuse while either flag is set, so at most one of these
     * is ever true.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN, the origin of every later move.
     */
    private float mDownY;

    public VerticalRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = ScreenUtil.dp2px(context, 60);
        mBottomHeight = mHeaderHeight;
    }

    public void setHeaderHeight(float dp) {
        // The new height applies to the pull threshold at once; the view's params, present because
        // its setter added it with params, are changed in place and take effect at its next
        // layout.
        mHeaderHeight = ScreenUtil.dp2px(getContext(), dp);
        if (mHeaderView != null) {
            mHeaderView.getLayoutParams().height = mHeaderHeight;
        }
    }

    public void setBottomHeight(float dp) {
        mBottomHeight = ScreenUtil.dp2px(getContext(), dp);
        if (mBottomView != null) {
            mBottomView.getLayoutParams().height = mBottomHeight;
        }
    }

    public void setHeaderView(View headerView) {
        removeView(mHeaderView);
        // Assigned before addView, so onViewAdded sees the new view as the header and keeps the
        // content unchanged.
        mHeaderView = headerView;
        headerView.setVisibility(GONE);
        // Uses the current mHeaderHeight, so setHeaderHeight may be called before or after this.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
    }

    public void setBottomView(View bottomView) {
        removeView(mBottomView);
        mBottomView = bottomView;
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean autoLoad) {
        mAutoLoadMore = autoLoad;
    }

    public void startRefresh() {
        // Ignored while disabled or while either action runs, so repeated triggers such as scroll
        // events start it only once.
        if (!mEnableRefresh || mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        // Holds the content one header height down, with the header activated, until
        // finishRefreshing.
        show(mHeaderView, mHeaderHeight, true);
        if (mListener != null) {
            // The listener runs synchronously inside this call and may call finishRefreshing
            // straight away.
            mListener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (!mEnableLoadmore || mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        // A negative translation lifts the content by the bottom height to uncover the bottom
        // view.
        show(mBottomView, -mBottomHeight, true);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        // The flag is cleared before hide, because hide resets the content's translation only when
        // no action runs.
        mRefreshing = false;
        hide(mHeaderView);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        hide(mBottomView);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Header and bottom views are not content; every other added child replaces mChildView.
        if (child == mHeaderView || child == mBottomView) {
            return;
        }
        mChildView = child;
        // Only RecyclerView content gets the automatic load-more listener.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means scrolling toward the end, and canScrollVertically(1) being
                    // false means the end is reached; this fires on every such scroll event, but
                    // startLoadMore ignores repeats while loading.
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoadingMore || mChildView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the start is recorded; DOWN is never intercepted, so children still receive
            // taps and clicks.
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Intercepts once the drag passes the slop toward an enabled end the content has
            // reached; the child then receives ACTION_CANCEL.
            return pullOffset(ev.getY() - mDownY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoadingMore || mChildView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the DOWN, so the origin is recorded here too.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = pullOffset(ev.getY() - mDownY);
                // Moves the content without activating the views; activation marks a running
                // action.
                if (offset > 0) {
                    show(mHeaderView, offset, false);
                } else if (offset < 0) {
                    show(mBottomView, offset, false);
                } else {
                    // Back within the slop, both views are hidden and the content returns to 0.
                    hide(mHeaderView);
                    hide(mBottomView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before hide resets the translation to 0.
                float pulled = mChildView.getTranslationY();
                hide(mHeaderView);
                hide(mBottomView);
                // With 120px for both heights at density 2: a 300px drag down gives min(150, 240)
                // = 150, at least 120, and refreshes; a 200px drag gives 100 and only snaps back;
                // a 300px drag up gives -150 and loads more.
                if (pulled >= mHeaderHeight) {
                    startRefresh();
                } else if (pulled <= -mBottomHeight) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        // Every event of the gesture is consumed once handling reaches this point.
        return true;
    }

    /**
     * Half the finger's move, up to twice the header or bottom height, on a side that is on and
     * whose end the content has reached; else 0.
     */
    private float pullOffset(float dy) {
        // canScrollVertically(-1) being false means the content is at its top, so a downward drag
        // pulls the header.
        if (dy > mTouchSlop && mEnableRefresh && !mChildView.canScrollVertically(-1)) {
            // Halved and capped: dy 600 with a 120px header gives min(300, 240) = 240.
            return Math.min(dy / 2, mHeaderHeight * 2);
        }
        if (dy < -mTouchSlop && mEnableLoadmore && !mChildView.canScrollVertically(1)) {
            return Math.max(dy / 2, -mBottomHeight * 2);
        }
        // Also 0 within the slop, toward a disabled end, or while the content can still scroll
        // that way.
        return 0;
    }

    /**
     * Moves the content even when view is null, so a pull with no header or bottom view still
     * moves the content.
     */
    private void show(View view, float translation, boolean activated) {
        if (view != null) {
            view.setVisibility(VISIBLE);
            // activated is false while dragging and true while the action runs; BallPulseView and
            // ProgressLayout in this package change their drawing on it.
            view.setActivated(activated);
        }
        if (mChildView != null) {
            mChildView.setTranslationY(translation);
        }
    }

    private void hide(View view) {
        if (view != null) {
            view.setActivated(false);
            view.setVisibility(GONE);
        }
        // While either action runs the content keeps its offset; only the finish calls, after
        // clearing their flag, bring it back to 0.
        if (!mRefreshing && !mLoadingMore && mChildView != null) {
            mChildView.setTranslationY(0);
        }
    }
}

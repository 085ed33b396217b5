/*
 * Lays out one content child with an optional progress view docked at each side, and moves the
 * content horizontally through translationX as the finger drags. Touches pass through
 * onInterceptTouchEvent, which takes over the gesture once pullOffset is non-zero, into
 * onTouchEvent, which pulls while moving and, on release, either snaps back or starts the refresh
 * of the side pulled far enough. mRefreshingSide is shared state: while a side refreshes, every
 * touch goes to the content untouched, and onRefreshComplete must be called to end it.
 */
package com.alteto.android.lrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alteto.android.common.utils.ScreenUtil;
import com.alteto.android.recview.listener.OnRefreshScrollListener;

/**
 * Horizontal pull container around one content child: a pull right while the content is at its
 * left edge refreshes the left side, a pull left at its right edge the right side.
 */
public class LandscapeRefreshLayout extends FrameLayout {

    /**
     * Value of mRefreshingSide when no side refreshes; LEFT and RIGHT also serve as indexes into
     * mHeaders and mEnabled.
     */
    private static final int NONE = -1;
    protected static final int LEFT = 0;
    protected static final int RIGHT = 1;

    /**
     * Indexed by LEFT and RIGHT; entries stay null until addDefaultRefreshHeader runs, and pull
     * and removeAllViews skip null entries.
     */
    private final View[] mHeaders = new View[2];
    private final boolean[] mEnabled = {true, true};
    /**
     * The last non-header child added; it is the view that gets moved and that is asked whether it
     * can still scroll.
     */
    private View mChildView;
    /**
     * 50dp in pixels: the header width, and also the pull a release must reach to start a refresh;
     * pulls are capped at twice this.
     */
    private final int mHeaderWidth;
    private RefreshCallBack mCallBack;
    private OnRefreshScrollListener mScrollListener;
    /**
     * Holds LEFT, RIGHT or NONE; set by startAutoRefresh and cleared only by onRefreshComplete.
     */
    private int mRefreshingSide = NONE;

    private final int mTouchSlop;
    /**
     * X of the last ACTION_DOWN; every move is measured from it, not from the previous move.
     */
    private float mDownX;

    public LandscapeRefreshLayout(Context context) {
        this(context, null);
    }

    public LandscapeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderWidth = ScreenUtil.dp2px(context, 50);
    }

    /**
     * Adds a progress header at each side and keeps the callback told of their refreshes.
     */
    public void addDefaultRefreshHeader(RefreshCallBack callBack) {
        // May be called again; the old header views are removed first, so each side keeps exactly
        // one.
        mCallBack = callBack;
        for (int side = LEFT; side <= RIGHT; side++) {
            removeView(mHeaders[side]);
            // mHeaders[side] is assigned before addView, so onViewAdded recognises the new header
            // and does not take it as the content.
            mHeaders[side] = new ProgressBar(getContext());
            // Headers start hidden; pull shows the one on the side the content moves away from.
            mHeaders[side].setVisibility(GONE);
            addView(mHeaders[side], new LayoutParams(mHeaderWidth, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL | (side == LEFT ? Gravity.LEFT : Gravity.RIGHT)));
        }
    }

    public void setEnableRefresh(boolean enable) {
        // Affects only later pulls and startAutoRefresh calls; a refresh already running continues
        // until onRefreshComplete.
        mEnabled[LEFT] = enable;
        mEnabled[RIGHT] = enable;
    }

    public void setEnableLeftRefresh(boolean enable) {
        mEnabled[LEFT] = enable;
    }

    public void setEnableRightRefresh(boolean enable) {
        mEnabled[RIGHT] = enable;
    }

    public void setRefreshScrollListener(OnRefreshScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * @param side 0 the left side, 1 the right side
     */
    public void startAutoRefresh(int side) {
        // Ignored for an unknown side, a disabled side, or while any side refreshes, so a second
        // call cannot restart a refresh or switch sides.
        if (side < LEFT || side > RIGHT || !mEnabled[side] || mRefreshingSide != NONE) {
            return;
        }
        mRefreshingSide = side;
        // Holds the content exactly one header width out, the same threshold a manual release must
        // reach, so the header stays uncovered while refreshing.
        pull(side == LEFT ? mHeaderWidth : -mHeaderWidth);
        if (mCallBack != null) {
            if (side == LEFT) {
                mCallBack.onLeftRefreshing();
            } else {
                mCallBack.onRightRefreshing();
            }
        }
    }

    public void onRefreshComplete() {
        // The state is cleared before pull(0) so gestures work again; calling this with no refresh
        // running just snaps the content back.
        mRefreshingSide = NONE;
        pull(0);
    }

    /**
     * Removes the content; the side progress views stay for the next content.
     */
    @Override
    public void removeAllViews() {
        // super.removeAllViews drops the headers too; when they are added back, onViewAdded
        // recognises them, so they never become the content.
        super.removeAllViews();
        for (View header : mHeaders) {
            if (header != null) {
                addView(header);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any other child replaces the content, so only the most recently added non-header child
        // is pulled.
        if (child != mHeaders[LEFT] && child != mHeaders[RIGHT]) {
            mChildView = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with no content, events pass to the children unchanged.
        if (mRefreshingSide != NONE || mChildView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only records the start; DOWN itself is never intercepted, so children still see
            // taps.
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes over once the drag passes the touch slop toward an enabled side whose edge the
            // content has reached; the child then receives ACTION_CANCEL.
            return pullOffset(ev.getX() - mDownX) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshingSide != NONE || mChildView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the DOWN, so the start is recorded here as well.
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                pull(pullOffset(ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before pull(0) resets it; this is the only record of how far the user
                // pulled. The scroll listener is told twice when a refresh follows: once back to
                // 0, then out to the header width.
                float pulled = mChildView.getTranslationX();
                pull(0);
                // With a header width of 100px at density 2: a 260px drag right gives min(130,
                // 200) = 130, at least 100, so the left side refreshes; a 150px drag gives 75 and
                // only snaps back.
                if (pulled >= mHeaderWidth) {
                    startAutoRefresh(LEFT);
                } else if (pulled <= -mHeaderWidth) {
                    startAutoRefresh(RIGHT);
                }
                break;
            default:
                break;
        }
        // Consumes every event of the gesture, CANCEL included, once handling reaches this point.
        return true;
    }

    /**
     * Half the finger's move, up to twice the header width, on a side that is on and whose edge
     * the content has reached; else 0.
     */
    private float pullOffset(float dx) {
        // canScrollHorizontally(-1) being false means the content is at its left edge; a right
        // drag there pulls the left side.
        if (dx > mTouchSlop && mEnabled[LEFT] && !mChildView.canScrollHorizontally(-1)) {
            // Halving makes the content trail the finger; dx 500 with a 100px header gives
            // min(250, 200) = 200.
            return Math.min(dx / 2, mHeaderWidth * 2);
        }
        if (dx < -mTouchSlop && mEnabled[RIGHT] && !mChildView.canScrollHorizontally(1)) {
            return Math.max(dx / 2, -mHeaderWidth * 2);
        }
        // Within the slop, toward a disabled side, or while the content can still scroll that way,
        // nothing is pulled.
        return 0;
    }

    /**
     * Moves the content by offset, shows the header of the side pulled and tells the scroll
     * listener.
     */
    private void pull(float offset) {
        if (mChildView == null) {
            return;
        }
        // The previous offset, so the listener receives the change since its last call.
        float last = mChildView.getTranslationX();
        mChildView.setTranslationX(offset);
        for (int side = LEFT; side <= RIGHT; side++) {
            if (mHeaders[side] != null) {
                // A positive offset moves the content right and uncovers the left header; an
                // offset of zero hides both headers.
                boolean shown = side == LEFT ? offset > 0 : offset < 0;
                mHeaders[side].setVisibility(shown ? VISIBLE : GONE);
            }
        }
        // Skipped when the offset is unchanged, so repeated moves held at the cap send nothing; dy
        // is always 0 here, and pull is the new offset truncated to int, for example last 0 and
        // offset 130 give dx 130 and pull 130.
        if (mScrollListener != null && offset != last) {
            mScrollListener.onScrolledOnRefresh((int) (offset - last), 0, (int) offset);
        }
    }
}

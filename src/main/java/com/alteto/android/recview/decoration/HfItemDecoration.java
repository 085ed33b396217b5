/*
 * Sets spacing around the data rows of a RecyclerView that a HFRecAdapter feeds, and gives header
 * and footer rows no spacing. getItemOffsets turns each child's adapter position into a data index
 * through the adapter. It then picks the staggered, grid or linear calculation from the layout
 * manager's type. The grid and staggered calculations split the gap between neighbouring columns
 * (rows when scrolling horizontally) so every cell gets equal total spacing, and includeEdge also
 * puts spacing on the outer edges. The linear one adds space after each item and can add it before
 * the first.
 */
package com.alteto.android.recview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alteto.android.recview.adapter.HFRecAdapter;

/**
 * Recyclerview定义间隔的类
 */

public class HfItemDecoration extends RecyclerView.ItemDecoration{
    private final String TAG="SpaceItemDecoration";
    /**
     * 内容元素之间间隙的大小
     */
    private int mSpace;
    /**
     * Maps positions to data indices; while null, only the default offsets from the superclass are
     * applied.
     */
    private HFRecAdapter mAdapter;

    /**
     * 是否最边缘的元素需要设置间隙
     */
    private boolean mIncludeEdge;
    /**
     * 第一个条目的顶部是否需要间隔
     */
    private boolean mIncludeFirstItemTop;

    /**
     * @param space       元素之间间隔的大小
     * @param includeEdge 是否最边缘的元素需要设置间隙
     */
    public HfItemDecoration(int space, boolean includeEdge, HFRecAdapter adapter) {
        this.mSpace = space;
        this.mIncludeEdge = includeEdge;
        mAdapter = adapter;
        // Only the linear calculation reads mIncludeFirstItemTop, and this constructor turns it
        // on.
        this.mIncludeFirstItemTop = true;
    }

    /**
     * @param space                元素之间间隔的大小
     * @param includeFirstItemTop 第一个条目的顶部是否需要间隔
     */
    public HfItemDecoration(int space, HFRecAdapter adapter, boolean includeFirstItemTop) {
        this.mSpace = space;
        // With edges off, a linear layout gets space only after items and, when asked, before the
        // first.
        this.mIncludeEdge = false;
        this.mIncludeFirstItemTop = includeFirstItemTop;
        mAdapter = adapter;
    }

    public void setHFAdapter(HFRecAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(mAdapter == null){
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        // Header and footer rows give a negative data index here.
        int position = mAdapter.getRealPosition(parent.getChildAdapterPosition(view));

        /** 非数据返回*/
        if(position < 0){
            // outRect is left as it is, so headers and footers get no spacing from this
            // decoration.
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so the grid check has to come before the
        // linear one, or grids would get linear spacing.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        /** 瀑布流布局*/
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            getStagRect((StaggeredGridLayoutManager)layoutManager,outRect,view,position,mIncludeEdge,mSpace);
        /** 多元素格子布局*/
        }else if (layoutManager instanceof GridLayoutManager){
            getGridRect((GridLayoutManager)layoutManager,outRect,view,position,mIncludeEdge,mSpace);
        /** 线性布局*/
        } else if (layoutManager instanceof LinearLayoutManager) {
            getLineRect((LinearLayoutManager)layoutManager,outRect,position,mIncludeEdge,mSpace);
        }

    }

    /**
     * 计算线形布局
     */
    private Rect getLineRect(LinearLayoutManager layoutManager, Rect outRect, int position, boolean includeEdge, int space) {
        /** 垂直布局*/
        if (layoutManager.canScrollVertically()) {

            if (includeEdge) {
                outRect.left = space;
                outRect.right = space;
            }
            // Space goes below every item and above only the first, so neighbouring items are one
            // space apart.
            outRect.bottom = space;

            // 设置第一个item顶部间隔
            if (mIncludeFirstItemTop && position == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        /** 水平布局*/
        } else if (layoutManager.canScrollHorizontally()) {

            if (includeEdge) {
                outRect.bottom = space;
                outRect.top = space;
            }
            // Mirrors the vertical case: space to the right of each item and, optionally, left of
            // the first.
            outRect.right = space;
            // 设置第一个item左侧间隔
            if (mIncludeFirstItemTop && position == 0) {
                outRect.left = space;
            } else {
                outRect.left = 0;
            }
        }
        return outRect;
    }


    /**
     * 瀑布流布局获取间隔
     */
    private Rect getStagRect(StaggeredGridLayoutManager layoutManager, Rect outRect,
                             View view, int position, boolean includeEdge, int space) {
        // Only views with staggered layout params are spaced; other views keep outRect as it is.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            /** 垂直瀑布流*/
            if (layoutManager.canScrollVertically()) {
                // Span index of the column the item sits in, from 0 to spanCount minus 1.
                int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                int spanCount = layoutManager.getSpanCount();
                // With spanCount 3 and space 30, edges give left/right 30/10, 20/20, 10/30 and no
                // edges give 0/20, 10/10, 20/0; either way each inner gap is 30 after integer
                // division.
                if (includeEdge) {
                    /** 左边间隔 = 间隔大小 - 当前 * 间隔大小 / 多元素数量*/
                    outRect.left = space - column * space / spanCount;
                    /** 右边间隔 = (当前 + 1) * 间隔大小 / 多元素数量*/
                    outRect.right = (column + 1) * space / spanCount;
                    // The first spanCount data indices count as the top row and get space above.
                    if (position < spanCount) { // top edge
                        outRect.top = space;
                    }
                    outRect.bottom = space; // bottom edge
                } else {
                    /** 左边间隔 = 间隔大小 * 当前 / 多元素数量*/
                    outRect.left = column * space / spanCount;
                    /** 右边间隔 = 间隔大小 - (当前 + 1) * 间隔大小 / 多元素数量*/
                    outRect.right = space - (column + 1) * space / spanCount;
                    // Items after the first spanCount get space above; the first row stays flush
                    // with the top.
                    if (position >= spanCount) {
                        outRect.top = space; // item top
                    }
                }
            /** 水平瀑布流*/
            } else if (layoutManager.canScrollHorizontally()) {
                // Horizontal scrolling swaps the axes: the span index is the row, the split goes
                // to top and bottom, and the first spanCount items get the left edge.
                int row = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                int spanCount = layoutManager.getSpanCount();
                if (includeEdge) {

                    /** 顶部间隔 = 间隔大小 - 当前 * 间隔大小 / 多元素数量*/
                    outRect.top = space - row * space / spanCount;
                    /** 底部间隔 = (当前 + 1) * 间隔大小 / 多元素数量*/
                    outRect.bottom = (row + 1) * space / spanCount;
                    if (position < spanCount) { // left edge
                        outRect.left = space;
                    }
                    outRect.right = space; // right edge
                } else {
                    /** 顶部间隔 = 间隔大小 * 当前 / 多元素数量*/
                    outRect.top = row * space / spanCount;
                    /** 底部间隔 = 间隔大小 - (当前 + 1) * 间隔大小 / 多元素数量*/
                    outRect.bottom = space - (row + 1) * space / spanCount;
                    if (position >= spanCount) {
                        outRect.left = space; // item left
                    }
                }
            }
        }
        return outRect;
    }


    /**
     * 计算格式化布局间隔
     */
    private Rect getGridRect(GridLayoutManager layoutManager, Rect outRect, View view, int position, boolean includeEdge, int space) {
        // Only views with grid layout params are spaced; any other view keeps outRect as it is.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            if (layoutManager.canScrollVertically()) {
                int column = ((GridLayoutManager.LayoutParams)
                        view.getLayoutParams()).getSpanIndex();
                // Same split as the staggered case: left is space minus column*space/spanCount and
                // right is (column+1)*space/spanCount, each rounded down.
                int spanCount = layoutManager.getSpanCount();
                if (includeEdge) {
                    outRect.left = space - column * space / spanCount;
                    outRect.right = (column + 1) * space / spanCount;

                    if (position < spanCount) { // top edge
                        outRect.top = space;
                    }
                    outRect.bottom = space; // bottom edge
                } else {
                    outRect.left = column * space / spanCount;
                    outRect.right = space - (column + 1) * space / spanCount;
                    if (position >= spanCount) {
                        outRect.top = space; // item top
                    }
                }
            } else if (layoutManager.canScrollHorizontally()) {
                // Here the span index is the item's row within its column of the horizontal grid.
                int row = ((GridLayoutManager.LayoutParams)
                        view.getLayoutParams()).getSpanIndex();
                int spanCount = layoutManager.getSpanCount();
                if (includeEdge) {
                    outRect.top = space - row * space / spanCount;
                    outRect.bottom = (row + 1) * space / spanCount;

                    if (position < spanCount) { // left edge
                        outRect.left = space;
                    }
                    outRect.right = space; // right edge
                } else {
                    outRect.top = row * space / spanCount;
                    outRect.bottom = space - (row + 1) * space / spanCount;
                    // Items after the first spanCount get the gap on their left; the first column
                    // stays flush with the start.
                    if (position >= spanCount) {
                        outRect.left = space; // item left
                    }
                }
            }
        }
        return outRect;
    }

}

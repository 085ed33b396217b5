/*
 * Places header views before the data items and footer views after them in one RecyclerView
 * position space. Headers take positions 0 up to the header count minus 1, data follows, and
 * footers start at getFooterViewStartIndex. View types tell the three apart: each header gets its
 * own odd negative type, footers get -2 times their position, and subclass types must be above 0.
 * inflateView and getViewHolder decode these types to wrap the stored header or footer view
 * instead of calling createView and onCreateViewHolder. The notify methods take data indices and
 * shift them past the headers, and the grid and staggered hooks make headers and footers fill a
 * whole row.
 */
package com.alteto.android.recview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alteto.android.recview.holder.AbsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HFRecAdapter<T> extends AbsRecAdapter<T> {
    private static final String TAG = HFRecAdapter.class.getSimpleName();
    public static final int HEADER_TYPE = -1;
    public static final int FOOTER_TYPE = -2;

    /**
     * Header and footer views in display order; a view's index in its list plus its section's
     * first position gives its adapter position.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    /** Each header view's type, odd and below 0, given when it is added and never given again. */
    private Map<View, Integer> mHeaderTypes = new HashMap<>();
    /**
     * Counts every header ever added and is never decremented, so new headers get -1, -3, -5 and
     * so on.
     */
    private int mHeaderTypeCount;

    public HFRecAdapter(Context context) {
        super(context);
    }
    /**
     * Must return a value above 0 for each data index, or getItemViewType throws; this keeps data
     * types apart from header and footer types.
     */
    public abstract int getItemType(int position);
    public abstract View createView(ViewGroup parent, int viewType);
    public abstract AbsViewHolder onCreateViewHolder(View view, int viewType);
    public abstract  void onBind(AbsViewHolder holder,T item,int position);

    /**
     * 获取数据角标
     */
    public int getRealPosition(int position){
        // Maps an adapter position to a data index: headers give -1 and footers -2, both negative
        // so callers can skip them; with 2 headers and 10 items, position 5 maps to data index 3.
        if(isHeader(position)){
            return HEADER_TYPE;
        }
        if(isFooter(position)){
            return FOOTER_TYPE;
        }
        return position - getHeaderViewNum();
    }

    @Override
    public int getItemCount() {
        return getCount()+getHeaderViewNum()+getFooterViewNum();
    }

    public int getCount(){
        return super.getItemCount();
    }

    public int getFooterViewStartIndex(){
        // First footer position, right after the last data item; with 2 headers and 3 items it is
        // 5.
        return getCount()+getHeaderViewNum();
    }

    /**获取头部view数量*/
    public int getHeaderViewNum(){
        return mHeaderViews == null?0:mHeaderViews.size();
    }

    /**获取脚部view数量*/
    public int getFooterViewNum(){
        return mFooterViews == null?0:mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeader(position)){
            // A header's view type follows its view, so its holder stays with it when a header is
            // added above. A footer's is -2 * position, even, so the position can be recovered by
            // dividing: with 2 headers and 3 items, the footer at position 5 gets type -10.
            return mHeaderTypes.get(mHeaderViews.get(position));
        }
        if(isFooter(position)){
            return FOOTER_TYPE * position;
        }
        // The subclass is asked with the data index, not the adapter position.
        int type = getItemType(getRealPosition(position));
        if(type>0){
            return type;
        }else{
            throw new RuntimeException(TAG+" ItemViewType must > 0");
        }
    }

    @Override
    protected View inflateView(ViewGroup parent, int viewType) {
        // Header and footer rows return the parent only as a placeholder, because getViewHolder
        // wraps the stored view itself.
        if(mHeaderTypes.containsValue(viewType)){
            return parent;
        }

        // Undoes the footer encoding: -10 / -2 gives position 5.
        int position = viewType/FOOTER_TYPE;
        if(position >= 0 && isFooter(position)){
           return parent;
        }
        return createView(parent,viewType);
    }

    @Override
    protected AbsViewHolder getViewHolder(View view, int viewType) {
        // Finds the header whose stored type equals viewType and wraps that very view.
        for(View headerView : mHeaderViews){
            if(mHeaderTypes.get(headerView) == viewType){
                return new AbsViewHolder(headerView);
            }
        }
        int position = viewType/FOOTER_TYPE;
        if(position >= 0 && isFooter(position)){
            // Turns the footer's adapter position into its index in the footer list.
            return new AbsViewHolder(mFooterViews.get(position - getFooterViewStartIndex()));
        }
        return onCreateViewHolder(view,viewType);
    }

    @Override
    protected void bindVHolder(AbsViewHolder holder, int p) {
        int position = getRealPosition(p);
        // Headers and footers map to negative indices and have no data to bind.
        if(position < 0){
            return;
        }
        onBind(holder,getItem(position),position);
    }

    public final void notifyAllChanged(){
        // Without headers or footers a full refresh is enough; otherwise only the data range,
        // shifted past the headers, is marked changed, so header and footer rows are not rebound.
        if(getHeaderViewNum() <=0 && getFooterViewNum() <= 0){
            super.notifyDataSetChanged();
            return;
        }
        notifyRangeChanged(0,getCount());
    }

    public final void notifyChanged(int position){
        notifyRangeChanged(position,1);
    }

    public final void notifyRangeChanged(int position,int count){
        // Callers pass data indices; with 2 headers, data index 0 is reported as position 2.
        position += getHeaderViewNum();
        super.notifyItemRangeChanged(position,count);
    }

    public final void notifyInserted(int position){
        notifyRangeInserted(position,1);
    }

    public final void notifyRangeInserted(int position,int count){
        position+=getHeaderViewNum();
        super.notifyItemRangeInserted(position,count);
    }

    public final void notifyRemoved(int position){
        notifyRangeRemoved(position,1);
    }

    public final void notifyRangeRemoved(int position,int count){
        position+=getHeaderViewNum();
        super.notifyItemRangeRemoved(position,count);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, header and footer rows take every span so each fills a whole row, while data
        // rows take one span.
        if(manager instanceof GridLayoutManager){
            /**如果是grid布局*/
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    /** 调整header或footer的占用*/
                    return (isFooter(position) || isHeader(position)) ? gridManager.getSpanCount():1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A staggered grid has no span lookup, so full span is set on each header or footer view's
        // layout params as it attaches.
        if(lp instanceof StaggeredGridLayoutManager.LayoutParams){
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            /** 调整header或footer的占用*/
            params.setFullSpan(isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()));
        }
    }

    public void notifyHeaderViewChanged(View headerView){
        int index = mHeaderViews.indexOf(headerView);
        if(index >= 0){
            // A header's index equals its adapter position because headers come first.
            super.notifyItemChanged(index);
        }
    }

    public void notifyFooterViewChanged(View footerView){
        int index = mFooterViews.indexOf(footerView);
        if(index >= 0){
            super.notifyItemChanged(getFooterViewStartIndex()+index);
        }
    }

    /**添加头部view*/
    public <T extends RelativeLayout> void addHeaderView(T headerView){
        mHeaderViews.add(headerView);
        mHeaderTypes.put(headerView, HEADER_TYPE - 2 * mHeaderTypeCount++);
        super.notifyItemInserted(mHeaderViews.indexOf(headerView));
    }

    /**添加头部view到顶部*/
    public <T extends RelativeLayout> void addHeaderViewToTop(T headerView){
        mHeaderViews.add(0,headerView);
        mHeaderTypes.put(headerView, HEADER_TYPE - 2 * mHeaderTypeCount++);
        // Every existing header moves down one position, but its type stays with its view, so
        // nothing is retyped.
        super.notifyItemInserted(0);
    }

    /**添加脚部view*/
    public void addFooterView(View footerView){
        mFooterViews.add(footerView);
        // The new footer is last, so its position is the footer start plus its index.
        super.notifyItemInserted(getFooterViewStartIndex()+mFooterViews.indexOf(footerView));
    }

    /**移除全部头部*/
    public void removeAllHeaderView(){
        if(getHeaderViewNum() == 0){
            return;
        }
        int size = getHeaderViewNum();
        mHeaderViews.clear();
        // mHeaderTypeCount is kept, so headers added later still get types not used before.
        mHeaderTypes.clear();
        super.notifyItemRangeRemoved(0,size);
    }

    /**移除全部脚部*/
    public void removeAllFooterView(){
        if(getFooterViewNum() == 0){
            return;
        }
        int size = getFooterViewNum();
        mFooterViews.clear();
        // getFooterViewStartIndex depends only on the item and header counts, so after the clear
        // it still gives the first removed position.
        super.notifyItemRangeRemoved(getFooterViewStartIndex(),size);
    }

    /**移除某个头部*/
    public void removeHeaderView(View headerView){
        if(getHeaderViewNum() == 0){
            return;
        }

        if(!mHeaderViews.contains(headerView)){
            return;
        }
        // The index is read before removal because it is the position to report.
        int index = mHeaderViews.indexOf(headerView);
        if(index == -1){
            return;
        }
        mHeaderViews.remove(headerView);
        mHeaderTypes.remove(headerView);
        super.notifyItemRemoved(index);
    }

    /**移除某个脚部*/
    public void removeFooterView(View footerView){
        if(getFooterViewNum() == 0){
            return;
        }

        if(!mFooterViews.contains(footerView)){
            return;
        }
        int index = mFooterViews.indexOf(footerView);
        if(index == -1){
            return;
        }
        mFooterViews.remove(footerView);
        // The reported position is the footer start plus the footer's index before removal.
        super.notifyItemRemoved(getFooterViewStartIndex()+index);
    }

    /**是否是头部view*/
    private boolean isHeader(int position){
        // A position below the header count is a header; this is false when there are no headers.
        return getHeaderViewNum()>0 && position<getHeaderViewNum();
    }

    /**是否是脚部view*/
    private boolean isFooter(int position){
        // A position at or past the first footer position is a footer, but only if at least one
        // footer exists.
        return getFooterViewNum()>0 && position>=getFooterViewStartIndex();
    }
}

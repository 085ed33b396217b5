/*
 * Holds a list of items for a RecyclerView and leaves view inflation, holder creation and binding
 * to subclasses. When a holder is needed, inflateView builds the view and getViewHolder wraps it.
 * Binding casts the holder back to AbsViewHolder and passes the position to bindVHolder. The add,
 * remove and clean methods only change mList and never notify the RecyclerView themselves.
 */
package com.alteto.android.recview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alteto.android.recview.holder.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecAdapter<T> extends RecyclerView.Adapter {

	protected Context mContext;
	protected List<T> mList;
	/**
	 * The selected item is kept apart from mList: clean and remove leave it unchanged, so it may
	 * refer to an item no longer in the list.
	 */
	protected T mSelectItem;

	public AbsRecAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<>();
	}

	protected abstract View inflateView(ViewGroup parent, int viewType);

	protected abstract AbsViewHolder getViewHolder(View view , int viewType);

	protected abstract void bindVHolder(AbsViewHolder holder, int pos);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflateView(parent, viewType);
		return getViewHolder(view,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because every holder comes from getViewHolder, whose return type is
		// AbsViewHolder.
		bindVHolder((AbsViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Replaces the contents. A null or empty list leaves the adapter empty. The items are copied
	 * first, so the adapter's own list from getList() may be handed back.
	 */
	public void setList(List<T> list) {
		List<T> items = list == null ? null : new ArrayList<>(list);
		clean();
		addAll(items);
	}

	public List<T> getList(){
		return mList;
	}


	public void add(T t) {
		if (t == null) {
			return;
		}
		mList.add(t);
	}

	public void add(int location, T t) {
		if (t == null) {
			return;
		}
		mList.add(location, t);
	}

	public void addAll(List<? extends T> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		mList.addAll(list);
	}

	public void addAll(int location, List<? extends T> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (location < 0) {
			return;
		}
		mList.addAll(location, list);
	}

	public void remove(int index) {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		int size = mList.size();
		if (index >= size) {
			return;
		}
		mList.remove(index);
	}

	public void remove(T t) {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		// Removes only the first element equal to t by equals; an absent item leaves the list as
		// it was.
		mList.remove(t);
	}

	public T getItem(int pos) {
		if (pos < 0) {
			return null;
		}
		if (mList == null || mList.isEmpty()) {
			return null;
		}
		int size = mList.size();
		// Out-of-range positions give null instead of throwing; with 3 items, pos 3 returns null.
		if (pos >= size) {
			return null;
		}
		return mList.get(pos);
	}

	public void clean() {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		mList.clear();
	}

	public T getSelectItem() {
		return mSelectItem;
	}

	public void setSelectItem(T selectItem) {
		mSelectItem = selectItem;
	}
}

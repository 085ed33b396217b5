/*
 * A plain ViewHolder that only wraps the item view it is given.
 */
package com.alteto.android.recview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AbsViewHolder extends RecyclerView.ViewHolder {

    public AbsViewHolder(View itemView) {
        super(itemView);
    }
}

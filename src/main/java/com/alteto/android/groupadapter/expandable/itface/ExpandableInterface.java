package com.alteto.android.groupadapter.expandable.itface;

/**
 * Model extension for expandable entities in recycler adapters
 */

public interface ExpandableInterface<T, F> {
    /**
     * Sets the parent content to the recyclerView
     *
     * @param groupContent Parent Object
     * @param position     Position of parent
     */
    void setGroupContent(T groupContent, int position);

    /**
     * Sets the child content to the recyclerView
     *
     * @param childContent Child Object
     * @param parentPos    Position of parent
     * @param pos          Position of child
     */
    void setChildContent(F childContent, int parentPos, int pos);
}

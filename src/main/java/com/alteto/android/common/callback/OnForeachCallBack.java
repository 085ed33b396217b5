/*
 * A one-method callback that receives each visited element of type T.
 */
package com.alteto.android.common.callback;

public interface OnForeachCallBack<T> {
    void onForeach(T t);
}

/*
 * Marker type; Callback dispatches only to its ICallbackSEF and ICallbackSF subtypes.
 */
package com.alteto.android.framework.network.callback;

public interface ICallback<T> {
}

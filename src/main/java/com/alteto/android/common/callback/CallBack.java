package com.alteto.android.common.callback;

/**
 * Marker of a callback that PriorityCBHelper hands on by priority.
 */
public interface CallBack {
}

/*
 * An immutable pairing of a callback and an int priority; the constructor checks no range, so
 * values outside 1 to 9 are stored as given.
 */
package com.alteto.android.common.callback;

/**
 * A callback with its priority, 1 (lowest) to 9 (highest).
 */
public class PriorityCB {

    private final CallBack mCallBack;
    private final int mPriority;

    public PriorityCB(CallBack callBack, int priority) {
        this.mCallBack = callBack;
        this.mPriority = priority;
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    public int getPriority() {
        return mPriority;
    }
}

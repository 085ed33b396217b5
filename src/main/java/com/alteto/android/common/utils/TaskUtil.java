/*
 * Holds main-thread references and uses a Handler on the main looper to run or queue Runnables.
 * init records the current thread and its id, so it must run on the main thread and before any
 * task method. Until then the handler is null and the thread id is 0. The setters can replace each
 * field on its own.
 */
package com.alteto.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public final class TaskUtil {

    private static Thread mMainThread;

    private static long mMainThreadId;

    private static Looper mMainLooper;

    private static Handler mHandler;

    private TaskUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void init() {
        mMainThread = Thread.currentThread();
        // Stores the Linux thread id, not Thread.getId, because postTask compares it with
        // Process.myTid.
        mMainThreadId = android.os.Process.myTid();
        mMainLooper = Looper.getMainLooper();
        mHandler = new Handler(mMainLooper);
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static void setMainThread(Thread mainThread) {
        TaskUtil.mMainThread = mainThread;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static void setMainThreadId(long mainThreadId) {
        TaskUtil.mMainThreadId = mainThreadId;
    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }

    public static void setMainThreadLooper(Looper mainLooper) {
        TaskUtil.mMainLooper = mainLooper;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static void setMainHandler(Handler handler) {
        TaskUtil.mHandler = handler;
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    public static void postTask(Runnable task) {
        int curThreadId = android.os.Process.myTid();
        // Before init the stored id is 0 and never matches, so the call falls through to a null
        // handler.
        if (curThreadId == getMainThreadId()) {
            // Runs synchronously, so on the main thread the task finishes before postTask returns.
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    public static void removeTask(Runnable task) {
        getMainHandler().removeCallbacks(task);
    }

    public static void clearTask() {
        // A null token removes every pending callback and message on this handler, including those
        // queued by ToastUtil.showToastSafely.
        getMainHandler().removeCallbacksAndMessages(null);
    }
}

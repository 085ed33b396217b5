/*
 * Keeps a process-wide record of the main thread, its id, the main Looper and a Handler bound to
 * that Looper, and uses the Handler to run or queue Runnables on the main thread. init must run on
 * the main thread before any post, remove or clear call, since those read the stored handler and
 * id; the setters can replace each value on its own.
 */
package com.alteto.android.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * <ul>
 * <li><b>功能：</b>任务工具类</li>
 * <li><b>功能描述：</b>提供任务调度功能以及相关主线程的变量操作</li>
 * </ul>
 */
public final class TaskUtil {
    /**
     * The main thread
     */
    private static Thread mMainThread;

    /**
     * The main thread ID
     */
    private static long mMainThreadId;

    /**
     * The main thread handler
     */
    private static Handler mHandler;

    /**
     * The main Looper
     */
    private static Looper mMainLooper;

    private TaskUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Records the calling thread and its id but always takes the main Looper, so the stored id
     * matches the handler's thread only when this runs on the main thread.
     */
    public static void init() {
        mMainThread = Thread.currentThread();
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

        // Compares Process.myTid with the stored id; on a match the task runs at once on the
        // caller's thread, otherwise it joins the end of the main queue.
        int curThreadId = android.os.Process.myTid();
        if (curThreadId == TaskUtil.getMainThreadId()) {
            task.run();
        } else {
            TaskUtil.getMainHandler().post(task);
        }
    }

    public static void removeTask(Runnable r) {
        TaskUtil.getMainHandler().removeCallbacks(r);
    }

    /**
     * A null token removes every pending callback and message on the shared handler, including
     * those queued by ToastUtil.
     */
    public static void clearTask() {
        TaskUtil.getMainHandler().removeCallbacksAndMessages(null);
    }
}

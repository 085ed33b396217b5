package com.alteto.android.common.callback;

import android.support.annotation.NonNull;

import java.util.List;

public class PriorityCBHelper {

    /**
     * 遍历被通知者线程列表，依次回调通知
     *
     * @param observerCBs       所有观察者线程
     * @param foreachCallBack   遍历回调通知
     */
    public static void foreach(@NonNull List<PriorityCB> observerCBs, @NonNull OnForeachCallBack<CallBack> foreachCallBack) {
        // An empty list returns at once, so the callback is never invoked.
        if (observerCBs.size() <= 0) {
            return;
        }

        int length = 9;  // 线程优先级取值区间  1-9
        for (int i = length; i >= 1; i--) {
            for (PriorityCB cb : observerCBs) {
                // Null entries are skipped; each other entry fires on the pass of its priority.
                if (cb != null && cb.getPriority() == i) {
                    foreachCallBack.onForeach(cb.getCallBack());
                }
            }
        }
    }

}

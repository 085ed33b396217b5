package com.alteto.android.common.callback;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PriorityCBHelper {
    // Visits callbacks from the highest priority (9) down to the lowest (1), each at most once.
    public static void foreach(@NonNull List<PriorityCB> callBackList, @NonNull OnForeachCallBack<CallBack> foreachCallBack) {
        if (callBackList.size() <= 0) {
            return;
        }
        List<PriorityCB> foreachList = new ArrayList<>();
        for (int i = 9; i >= 1; i--) {
            // Stops early once every entry has fired.
            if (foreachList.size() >= callBackList.size()) {
                return;
            }
            for (PriorityCB priorityCB : callBackList) {
                if (priorityCB == null) {
                    // A null entry is skipped; the walk goes on.
                    continue;
                }
                // Priorities outside 1..9 are never visited; contains() fires a repeated entry
                // once.
                if (priorityCB.getPriority() == i && !foreachList.contains(priorityCB)) {
                    foreachList.add(priorityCB);
                    foreachCallBack.onForeach(priorityCB.getCallBack());
                }
            }
        }
    }
}

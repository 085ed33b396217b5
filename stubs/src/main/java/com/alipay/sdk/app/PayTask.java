/*
 * Ignores the activity, the order string and showLoading; unlike Alipay's PayTask, no payment
 * screen is shown and nothing is sent.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask, whose SDK is not served here; it is a billing service and is not
 * rebuilt. payV2 answers that nothing was paid (resultStatus 4000). Only a test's own call to
 * {@link #setNextResultForTest} gives another answer, for the next payV2 alone.
 */
public class PayTask {

    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    public static synchronized void setNextResultForTest(Map<String, String> result) {
        sNextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (sNextResult != null) {
                Map<String, String> result = sNextResult;
                sNextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "stand-in: no Alipay here, nothing was paid");
        return result;
    }
}

package com.alteto.android.mobilepay.alipay

import android.app.Activity
import android.os.AsyncTask

import com.alteto.android.mobilepay.alipay.entity.AliOrder

/**
 * Runs the pay call in the background and hands its result to [resultFun].
 */
class AliPayCoreTask(val aty: Activity, val order: AliOrder, val callPay: (Activity, AliOrder) -> Map<String, String>,
                     val resultFun: (Map<String, String>?) -> Unit) : AsyncTask<String, String, Map<String, String>>() {
    /**
     * Runs on a worker thread, so callPay may block but must not touch views; execute arguments
     * are ignored.
     */
    override fun doInBackground(vararg params: String) = callPay(aty, order)
    /**
     * AsyncTask calls this on the main thread, so resultFun may update the UI.
     */
    override fun onPostExecute(result: Map<String, String>?) = resultFun(result)
}

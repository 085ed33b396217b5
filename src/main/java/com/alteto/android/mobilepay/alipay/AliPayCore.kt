/*
 * Runs an Alipay payment for one order and reports the outcome through a single
 * OnPayResultListener. pay() answers any order that is not an AliOrder with FAIL at once.
 * Otherwise it starts an AsyncTask whose background step calls callPay, which builds the pay
 * string with toPayInfo and passes it to PayTask.payV2. Its main-thread step then hands the
 * returned map to onResult, which turns resultStatus into SUCCESS, WAITING, CANCEL or FAIL.
 */
package com.alteto.android.mobilepay.alipay

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import com.alipay.sdk.app.PayTask
import com.alteto.android.mobilepay.alipay.entity.AliOrder
import com.alteto.android.mobilepay.alipay.entity.AliPayResult
import com.alteto.android.mobilepay.core.IPayCore
import com.alteto.android.mobilepay.core.OnPayResultListener
import com.alteto.android.mobilepay.core.PayPlatform
import com.alteto.android.mobilepay.core.PayResult
import com.alteto.android.mobilepay.core.entity.IOrder
import com.alteto.mobilepay.R

/**
 * 支付宝支付核心
 */
class AliPayCore : IPayCore {
    /**
     * Receives every outcome of pay, including the early FAIL for a wrong order type.
     */
    val listener: OnPayResultListener

    /**
     * 构造
     * @param listener 支付结果回调
     */
    constructor(listener: OnPayResultListener) {
        this.listener = listener
    }

    override fun onInit(ctx: Context) {}
    override fun onDestroy(ctx: Context) {}
    override fun pay(aty: Activity, order: IOrder) {
        // Only AliOrder has toPayInfo, so any other IOrder gets FAIL with the order_data_error
        // text and no task is started.
        if (order !is AliOrder) {
            listener.onPayResult(
                PayPlatform.AliPay,
                PayResult.FAIL,
                aty.getString(R.string.order_data_error)
            )
            return
        }
        // The lambdas let the static nested task call back into this core: callPay runs on the
        // worker thread and onResult on the main thread.
        AliPayCoreTask(aty, order,
            { a: Activity, o: AliOrder -> callPay(a, o) },
            { r: Map<String, String>? -> onResult(r) }).execute()
    }

    /**
     * 调用支付
     * @param aty activity
     * @param order 订单信息
     * @return 支付结果
     */
    protected fun callPay(aty: Activity, order: AliOrder): Map<String, String> {
        val payTask = PayTask(aty)
        // payV2 blocks until the SDK returns, so this must only be reached from doInBackground.
        return payTask.payV2(order.toPayInfo(), true)
    }

    /**
     * 支付完成回调
     * @param result 结果
     */
    protected fun onResult(result: Map<String, String>?) {
        val payResult = AliPayResult(result)
        // A null map, a missing resultStatus or any unlisted code falls through to FAIL; for
        // example "6001" gives CANCEL and "4000" gives FAIL.
        if (payResult.resultStatus != null) {
            when (payResult.resultStatus) {
                "9000" -> {
                    listener.onPayResult(PayPlatform.AliPay, PayResult.SUCCESS)
                    return
                }
                "8000" -> {
                    listener.onPayResult(PayPlatform.AliPay, PayResult.WAITING)
                    return
                }
                "6001" -> {
                    listener.onPayResult(PayPlatform.AliPay, PayResult.CANCEL)
                    return
                }
            }
        }
        listener.onPayResult(PayPlatform.AliPay, PayResult.FAIL)
    }

    /**
     * 用于支付调用的异步任务
     */
    private class AliPayCoreTask(
        val aty: Activity,
        val order: AliOrder,
        val callPay: (Activity, AliOrder) -> Map<String, String>,
        val resultFun: (Map<String, String>?) -> Unit
    ) :
        AsyncTask<String, String, Map<String, String>>() {
        override fun doInBackground(vararg params: String): Map<String, String> {
            return callPay(aty, order)
        }

        /**
         * AsyncTask runs this on the main thread, so listener callbacks arrive there.
         */
        override fun onPostExecute(result: Map<String, String>?) {
            resultFun(result)
        }

    }
}

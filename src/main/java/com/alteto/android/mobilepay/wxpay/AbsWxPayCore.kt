/*
 * Runs the WeChat payment flow. pay checks the order type, registers a fresh result receiver, then
 * sends a PayReq built from the order through the subclass's IWXAPI. The receiver sits in a
 * companion field shared by all instances, so only the most recently registered one stays active.
 * The outcome reaches listener later through that receiver, not as a return from pay.
 */
package com.alteto.android.mobilepay.wxpay

import android.app.Activity
import android.content.Context
import com.alteto.android.mobilepay.core.IPayCore
import com.alteto.android.mobilepay.core.OnPayResultListener
import com.alteto.android.mobilepay.core.PayPlatform
import com.alteto.android.mobilepay.core.PayResult
import com.alteto.android.mobilepay.core.entity.IOrder
import com.alteto.android.mobilepay.wxpay.entity.WxOrder
import com.alteto.mobilepay.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

abstract class AbsWxPayCore(val listener: OnPayResultListener) : IPayCore {
    companion object {
        /**
         * Shared across every instance: each onInit unregisters and replaces whatever receiver any
         * instance registered before.
         */
        private var lastReceiver: WxPayResultReceiver? = null

        fun destroyReceiver(ctx: Context) {
            lastReceiver?.unRegister(ctx)
            lastReceiver = null
        }
    }

    override fun pay(aty: Activity, order: IOrder) {
        if (order !is WxOrder) {
            // A wrong order type reports FAIL with a message, and no request is sent.
            listener.onPayResult(PayPlatform.WxPay, PayResult.FAIL, aty.getString(R.string.order_data_error))
            return
        }
        // The receiver is registered before sendReq, so it is already listening when the entry
        // activity broadcasts the response.
        onInit(aty)
        createWxAPI().sendReq(getPayRequest(order))
    }

    /**
     * Open so subclasses can change the request. extData is always the fixed string set below.
     */
    protected open fun getPayRequest(order: WxOrder): PayReq {
        return PayReq().also {
            it.appId = getAppId()
            it.partnerId = order.partnerid
            it.prepayId = order.prepayid
            it.nonceStr = order.noncestr
            it.timeStamp = order.timestamp
            it.packageValue = order.packageValue
            it.sign = order.sign
            it.extData = "app data"
        }
    }

    abstract fun getAppId(): String

    abstract fun createWxAPI(): IWXAPI

    override fun onInit(ctx: Context) {
        onDestroy(ctx)
        val receiver = WxPayResultReceiver(listener)
        receiver.register(ctx)
        lastReceiver = receiver
    }

    override fun onDestroy(ctx: Context) {
        destroyReceiver(ctx)
    }


}

/*
 * Receives the local broadcast from the pay entry activity and forwards its platform and result to
 * the listener. register and unRegister both go through LocalBroadcastManager, which filters on
 * the same action. AbsWxPayCore calls them around each payment.
 */
package com.alteto.android.mobilepay.wxpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alteto.android.mobilepay.core.Constants
import com.alteto.android.mobilepay.core.OnPayResultListener
import com.alteto.android.mobilepay.core.PayPlatform
import com.alteto.android.mobilepay.core.PayResult

class WxPayResultReceiver(private val listener: OnPayResultListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Skips any intent that is null or has a different action.
        if (intent == null || intent.action != Constants.ACTION_WECHAT_PAY_RESP) {
            return
        }
        val payPlatform = intent.getSerializableExtra(Constants.EXTRA_MOBILE_PAY_PLATFORM)
        val payResult = intent.getSerializableExtra(Constants.ACTION_WECHAT_PAY_RESP)
        // If an extra is missing or has the wrong type, the intent is dropped silently and the
        // listener gets no callback.
        if (payPlatform !is PayPlatform) {
            return
        }
        if (payResult !is PayResult) {
            return
        }
        // Uses the two-argument onPayResult with no message, unlike the order-type failure in
        // AbsWxPayCore.
        listener.onPayResult(payPlatform, payResult)
    }

    fun register(ctx: Context) {
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this, IntentFilter(Constants.ACTION_WECHAT_PAY_RESP))
    }

    fun unRegister(ctx: Context) {
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
    }

}

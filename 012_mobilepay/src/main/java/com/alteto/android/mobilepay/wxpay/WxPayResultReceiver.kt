package com.alteto.android.mobilepay.wxpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alteto.android.mobilepay.core.OnPayResultListener
import com.alteto.android.mobilepay.core.PayPlatform
import com.alteto.android.mobilepay.core.PayResult

class WxPayResultReceiver(private val listener: OnPayResultListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other broadcasts are ignored; the result itself uses the action string as its extra key.
        if (intent == null || intent.action != "action_wechat_pay_resp") {
            return
        }
        val payPlatform = intent.getSerializableExtra("extra_mobile_pay_platform")
        val payResult = intent.getSerializableExtra("action_wechat_pay_resp")
        // Missing or wrongly typed extras are dropped without calling the listener.
        if (payPlatform !is PayPlatform) {
            return
        }
        if (payResult !is PayResult) {
            return
        }
        listener.onPayResult(payPlatform, payResult)
    }

    fun register(ctx: Context) {
        // LocalBroadcastManager only delivers broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this, IntentFilter("action_wechat_pay_resp"))
    }

    fun unRegister(ctx: Context) {
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
    }

}

/*
 * Callback that receives a payment's platform and outcome, plus an optional message that defaults
 * to null.
 */
package com.alteto.android.mobilepay.core

interface OnPayResultListener {

    /**
     * 支付回调
     */
    fun onPayResult(platform: PayPlatform, result: PayResult, toastMsg: String? = null)

}

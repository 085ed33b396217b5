/*
 * Declares two compile-time string constants that the payment code shares as keys.
 */
package com.alteto.android.mobilepay.core

object Constants {

    /**
     * 所属支付平台
     */
    const val EXTRA_MOBILE_PAY_PLATFORM = "extra_mobile_pay_platform"

    /**
     * 购买回调
     */
    const val ACTION_WECHAT_PAY_RESP = "action_wechat_pay_resp"

}

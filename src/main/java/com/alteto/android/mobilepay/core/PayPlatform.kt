/*
 * Enumerates payment platforms, each with a label and an integer code, and maps codes back to
 * entries.
 */
package com.alteto.android.mobilepay.core

enum class PayPlatform(val des: String, val field: Int) {
    UnSupport("不支持的平台", -1),
    AppPay("app内部货币", 1),
    AliPay("支付宝支付", 2),
    WxPay("微信支付", 3);

    companion object {
        /**
         * 查找
         */
        fun find(field: Int?): PayPlatform {
            // A null code skips the search; otherwise entries are scanned in declaration order, so
            // 2 returns AliPay.
            field?.let {
                PayPlatform.values().forEach { item ->
                    if (it == item.field) return item
                }
            }
            // Reached for null or unmatched codes such as 0 or 5.
            return UnSupport
        }
    }
}

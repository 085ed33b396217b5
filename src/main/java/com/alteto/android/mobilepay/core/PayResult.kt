/*
 * Enumerates payment outcomes, each with a label and an integer code, and maps codes back to
 * entries.
 */
package com.alteto.android.mobilepay.core

enum class PayResult(val des: String, val field: Int) {

    UNKNOW("未知结果", -1),
    SUCCESS("支付成功", 1),
    CANCEL("用户取消支付", 2),
    WAITING("等待支付结果", 3),
    FAIL("支付失败", 4);

    companion object {
        /**
         * 查找
         */
        fun find(field: Int?): PayResult {
            // A null code skips the scan; otherwise the first entry with an equal code wins, so 4
            // returns FAIL.
            field?.let {
                PayResult.values().forEach { item ->
                    if (it == item.field) return item
                }
            }
            // Null and unmatched codes such as 0 both fall back to UNKNOW.
            return UNKNOW
        }
    }

}

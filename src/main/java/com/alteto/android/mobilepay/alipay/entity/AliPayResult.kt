/*
 * Copies the resultStatus, result and memo entries of the SDK's result map into nullable fields,
 * leaving each one null when the map is null or lacks that key.
 */
package com.alteto.android.mobilepay.alipay.entity

import androidx.annotation.Keep

/**
 * 支付宝支付结果
 */
@Keep
class AliPayResult {
    /**
     * 返回码
     */
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    /**
     * 构造
     */
    constructor(rawResult: Map<String, String>?) {
        if (rawResult != null) {
            // AliPayCore.onResult reads only resultStatus, and treats null as failure.
            if (rawResult.containsKey("resultStatus")) resultStatus = rawResult["resultStatus"]
            if (rawResult.containsKey("result")) result = rawResult["result"]
            if (rawResult.containsKey("memo")) memo = rawResult["memo"]
        }
    }

    override fun toString(): String {
        return "AliPayResult(resultStatus=$resultStatus, result=$result, memo=$memo)"
    }


}

/*
 * Holds the signed Alipay request fields of one order and turns them into the query-style string
 * that AliPayCore passes to PayTask.payV2. toPayInfo joins key=value pairs with "&", running each
 * value through Encode.encode and treating null as empty. The class is Parcelable: the Parcel
 * constructor reads the ten strings in the same order that writeToParcel writes them, and CREATOR
 * builds orders through that constructor.
 */
package com.alteto.android.mobilepay.alipay.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alteto.android.mobilepay.core.entity.IOrder
import com.alteto.android.mobilepay.core.utils.Encode

/**
 * 支付宝订单信息
 */
@Keep
data class AliOrder(
    var method: String? = null,
    var sign: String? = null,
    var sign_type: String? = null,
    var version: String? = null,
    var format: String? = null,
    var app_id: String? = null,
    var timestamp: String? = null,
    var biz_content: String? = null,
    var charset: String? = null,
    var notify_url: String? = null
) : IOrder(), Parcelable {
    /**
     * Reads strings positionally in primary-constructor order, so this sequence must stay
     * identical to writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * 直接转换成调起Alipay的参数
     */
    fun toPayInfo(): String {
        // All ten keys are always emitted, even for null fields, and the key order here differs
        // from the parcel order.
        val builder = StringBuilder()
        builder.append(fieldToKeyVal("method", method))
        builder.append(fieldToKeyVal("sign", sign))
        builder.append(fieldToKeyVal("sign_type", sign_type))
        builder.append(fieldToKeyVal("version", version))
        builder.append(fieldToKeyVal("app_id", app_id))
        builder.append(fieldToKeyVal("timestamp", timestamp))
        builder.append(fieldToKeyVal("biz_content", biz_content))
        builder.append(fieldToKeyVal("charset", charset))
        builder.append(fieldToKeyVal("format", format))
        // Passing false leaves the trailing "&" off this final pair, so the string never ends with
        // a separator.
        builder.append(fieldToKeyVal("notify_url", notify_url, false))
        return builder.toString()
    }

    /**
     * 字段转换key-value
     * @param key 字段
     * @param value 值
     * @param and 结尾&
     * @return key=encode(val)&
     */
    private fun fieldToKeyVal(key: String, value: String?, and: Boolean = true): String {
        // For key "a", value "b" and and set to true, this returns "a=" plus Encode.encode("b")
        // plus "&".
        return key + '=' + Encode.encode(value ?: "") + if (and) "&" else ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * format is written fifth, before app_id, unlike in toPayInfo, and moving a line here without
     * changing the Parcel constructor would swap field values on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(method)
        dest.writeString(sign)
        dest.writeString(sign_type)
        dest.writeString(version)
        dest.writeString(format)
        dest.writeString(app_id)
        dest.writeString(timestamp)
        dest.writeString(biz_content)
        dest.writeString(charset)
        dest.writeString(notify_url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliOrder> = object : Parcelable.Creator<AliOrder> {
            override fun createFromParcel(source: Parcel): AliOrder {
                return AliOrder(source)
            }

            override fun newArray(size: Int): Array<AliOrder?> {
                return arrayOfNulls<AliOrder>(size)
            }
        }
    }
}

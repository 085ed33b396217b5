/*
 * Parcelable holder for an order number, a trade number and optional WeChat and Alipay parameter
 * objects. The Parcel constructor and writeToParcel must keep the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.alteto.android.mobilepay.core.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.alteto.android.mobilepay.alipay.entity.AliOrder
import com.alteto.android.mobilepay.wxpay.entity.WxOrder

import kotlin.jvm.JvmField

@Keep
data class OrderPool constructor(
        /**
         * 订单号
         */
        var orderId: String? = null,
        /**
         * 交易号
         */
        var tradeId: String? = null,
        /**
         * 微信参数
         */
        var wechat: WxOrder? = null,
        /**
         * 支付宝参数
         */
        var alipay: AliOrder? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and each nested order is
     * read with its own class's loader.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readParcelable<WxOrder>(WxOrder::class.java.classLoader),
            source.readParcelable<AliOrder>(AliOrder::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(orderId)
        writeString(tradeId)
        // A null nested order is written as a null marker, so it reads back as null.
        writeParcelable(wechat, 0)
        writeParcelable(alipay, 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable unmarshalling
         * looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderPool> = object : Parcelable.Creator<OrderPool> {
            override fun createFromParcel(source: Parcel): OrderPool = OrderPool(source)
            override fun newArray(size: Int): Array<OrderPool?> = arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable wrapper for a request result: a success flag, a message and an optional OrderPool.
 * The Parcel constructor and writeToParcel share one field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.alteto.android.mobilepay.core.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlin.jvm.JvmField

@Keep
data class OrderPoolContent constructor(
        /**
         * 请求结果
         */
        var success: Boolean = false,
        /**
         * 提示信息
         */
        var msg: String? = null,
        /**
         * 订单信息
         */
        var precreate: OrderPool? = null
) : Parcelable {

    /**
     * Any int other than 1 reads back as false.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            source.readString(),
            source.readParcelable<OrderPool>(OrderPool::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Writes the flag as an int, 1 for true and 0 for false, to match the readInt in the
        // Parcel constructor.
        writeInt(if (success) 1 else 0)
        writeString(msg)
        // A null OrderPool is written as a null marker and reads back as null.
        writeParcelable(precreate, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderPoolContent> = object : Parcelable.Creator<OrderPoolContent> {
            override fun createFromParcel(source: Parcel): OrderPoolContent = OrderPoolContent(source)
            override fun newArray(size: Int): Array<OrderPoolContent?> = arrayOfNulls(size)
        }
    }
}

/*
 * Carries the string fields of a WeChat Pay order as an IOrder and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens all ten properties as nullable strings, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads them back in that same
 * sequence; a null property comes back as null.
 */
package com.alteto.android.mobilepay.wxpay.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alteto.android.mobilepay.core.entity.IOrder
import kotlin.jvm.JvmField

@Keep
data class WxOrder(var appid: String? = null, var partnerid: String? = null, var prepayid: String? = null, var packageValue: String? = null, var noncestr: String? = null, var sign: String? = null, var signType: String? = null, var timestamp: String? = null, var mwebUrl: String? = null, var referUrl:String?=null): IOrder(), Parcelable {

    /**
     * Reads the ten strings in the same order writeToParcel writes them. Adding a field means
     * changing both.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString())

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * This order must match the Parcel constructor exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.appid)
        dest.writeString(this.partnerid)
        dest.writeString(this.prepayid)
        dest.writeString(this.packageValue)
        dest.writeString(this.noncestr)
        dest.writeString(this.sign)
        dest.writeString(this.signType)
        dest.writeString(this.timestamp)
        dest.writeString(this.mwebUrl)
        dest.writeString(this.referUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WxOrder> = object : Parcelable.Creator<WxOrder> {
            override fun createFromParcel(source: Parcel): WxOrder {
                return WxOrder(source)
            }

            override fun newArray(size: Int): Array<WxOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}

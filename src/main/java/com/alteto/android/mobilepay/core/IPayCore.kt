/*
 * Contract for one payment backend: it is set up with a Context through onInit, torn down with a
 * Context through onDestroy, and asked to charge an IOrder from an Activity through pay.
 */
package com.alteto.android.mobilepay.core

import android.app.Activity
import android.content.Context

import com.alteto.android.mobilepay.core.entity.IOrder

interface IPayCore {

    /**
     * 初始化
     */
    fun onInit(ctx: Context)

    /**
     * 摧毁实例
     */
    fun onDestroy(ctx: Context)

    /**
     * 支付
     */
    fun pay(aty: Activity, order: IOrder)

}

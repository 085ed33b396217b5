package com.alteto.android.mobilepay.core.entity

import androidx.annotation.Keep

/**
 * 订单基类
 */
@Keep
abstract class IOrder

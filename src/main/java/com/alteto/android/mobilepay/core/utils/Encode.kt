/*
 * Percent-encodes a string for URLs, and returns the input unchanged whenever encoding throws,
 * such as for an unknown or null charset name.
 */
package com.alteto.android.mobilepay.core.utils

import java.net.URLEncoder

class Encode private constructor() {
    init {
        throw Error("不能初始化该类！")
    }

    companion object {
        fun encode(str: String, enc: String? = "UTF-8"): String {
            return try {
                URLEncoder.encode(str, enc)
            } catch (e: Exception) {
                str
            }

        }
    }
}

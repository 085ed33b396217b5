/*
 * An unchecked generic cast; because of erasure, a wrong target type fails with ClassCastException
 * only where the caller uses the result.
 */
package com.alteto.android.common.utils;

public final class CastUtil {

    private CastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}

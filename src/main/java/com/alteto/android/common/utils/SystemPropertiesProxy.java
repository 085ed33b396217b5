/*
 * Each call looks the class and its method up again through the context's class loader and throws
 * every reflective failure, such as a missing class or method, on to the caller.
 */
package com.alteto.android.common.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the hidden android.os.SystemProperties through reflection.
 */
public final class SystemPropertiesProxy {

    private SystemPropertiesProxy() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getInt(Context context, String key, int def) throws Exception {
        Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
        Method getInt = properties.getMethod("getInt", String.class, int.class);
        // getInt is static, so invoke ignores the receiver passed; the boxed Integer result
        // unboxes to the int returned.
        return (Integer) getInt.invoke(properties, key, def);
    }
}

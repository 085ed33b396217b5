/*
 * Describes one Retrofit service: subclasses supply the service interface and the base URL that
 * AbsNetClient uses. instance creates a subclass through ApiCreator, prints any reflection
 * failure, and then throws NullPointerException rather than returning null.
 */
package com.alteto.android.framework.network.api;

import android.support.annotation.NonNull;

/**
 * @param <T> the retrofit service type
 */

public abstract class BaseApi<T> {

    public abstract Class<T> getServiceClass();

    public abstract String getBaseUrl();

    protected static <K extends BaseApi> K instance(@NonNull Class<K> apiClass) {
        try {
            return ApiCreator.instance().createApi(apiClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("该类 不能通过createApi() 创建实例");
    }
}

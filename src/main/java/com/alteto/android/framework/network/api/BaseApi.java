/*
 * Base for API descriptions: each subclass names a base URL and service class, and holds a
 * Retrofit instance that is set from outside.
 */
package com.alteto.android.framework.network.api;

import android.support.annotation.NonNull;

import retrofit2.Retrofit;

/**
 * 接口的父类
 */
public abstract class BaseApi<T> {
    public abstract String getBaseUrl();

    public abstract Class<T> getServiceClass();

    private Retrofit retrofit;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Returns the one shared instance per class via ApiCreator; if reflective creation fails, it
     * prints the trace and throws NullPointerException.
     */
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

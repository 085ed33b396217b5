/*
 * Builds Retrofit service proxies from a BaseApi description. getApi creates a new Retrofit from
 * the API's base URL, a Gson converter and a new OkHttpClient, then asks Retrofit for an
 * implementation of the service interface. Each OkHttpClient gets fixed timeouts, connection
 * retry, and an interceptor built from getBasicParams and getBasicHeader, which subclasses can
 * override to change what is attached to requests. Nothing is cached, so every getApi call builds
 * a new client and a new Retrofit.
 */
package com.alteto.android.framework.network.abs;

import android.os.Build;
import android.support.annotation.NonNull;

import com.alteto.android.common.utils.AppUtil;
import com.alteto.android.framework.network.api.BaseApi;
import com.alteto.android.framework.network.interceptor.BasicParamsInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbsNetClient {

    /**
     * The three timeouts are counts of seconds, since getOkHttpClient passes them with
     * TimeUnit.SECONDS.
     */
    protected final int CONNECT_TIMEOUT = 20;

    protected final int WRITE_TIMEOUT = 15;

    protected final int READ_TIMEOUT = 15;


    public <T> T getApi(@NonNull BaseApi<T> baseApi) {
        return createService(baseApi);
    }

    private <T> T createService(@NonNull BaseApi<T> baseApi) {
        return createRetrofit(baseApi).create(baseApi.getServiceClass());
    }

    protected <T> Retrofit createRetrofit(@NonNull BaseApi<T> baseApi) {
        return new Retrofit.Builder()
                .baseUrl(baseApi.getBaseUrl())
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }


    /**
     * The list starts empty, so the interceptor adds no header lines unless a subclass overrides
     * this method.
     */
    protected List<String> getBasicHeader() {
        List<String> basicHeader = new ArrayList<>();
        return basicHeader;
    }

    protected HashMap<String, String> getBasicParams() {
        HashMap<String, String> basicMap = new HashMap<>();
        // The app version name and the device brand and model from Build form the map that the
        // interceptor receives as its query parameters.
        basicMap.put("appVersion", AppUtil.getVersionName());

        basicMap.put("brand", Build.BRAND);
        basicMap.put("model", Build.MODEL);
        return basicMap;
    }

    protected BasicParamsInterceptor getBasicInterceptor() {
        return new BasicParamsInterceptor.Builder().addQueryParamsMap(getBasicParams()).addHeaderLinesList(getBasicHeader()).build();
    }

    protected OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(getBasicInterceptor())
                .build();
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void reset(){
    }

}

/*
 * Turns BaseApi descriptors into Retrofit service objects that all go through one shared
 * OkHttpClient. getApi builds a Retrofit for an api from its base URL the first time it is asked,
 * records the api with ApiCreator, and then creates the service interface from that Retrofit.
 * Every Retrofit uses the lazily built client, whose interceptor adds the basic query params and
 * header lines to each request. reset drops the client and the Retrofit of each registered api, so
 * the next getApi builds both again.
 */
package com.alteto.android.framework.network.abs;

import android.os.Build;
import android.support.annotation.NonNull;

import com.alteto.android.common.utils.AppUtil;
import com.alteto.android.common.utils.DeviceUtil;
import com.alteto.android.framework.network.api.ApiCreator;
import com.alteto.android.framework.network.api.BaseApi;
import com.alteto.android.framework.network.interceptor.BasicParamsInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * 网络库封装抽象类，<p>
 * 实现基本全局拦截器，根据不同的baseUrl创建对应的retrofit，参考{@link ApiCreator}。<p>
 */

public abstract class AbsNetClient {

    /**
     * Timeouts in seconds, applied when the client is built in getOkHttpClient.
     */
    protected final int CONNECT_TIMEOUT = 20;
    protected final int WRITE_TIMEOUT = 15;
    protected final int READ_TIMEOUT = 15;
    protected OkHttpClient mOkHttpClient;

    /**
     * 根据api构建一个retrofit，可实现不同baseUrl。供apiService调用。
     */
    public <T> T getApi(@NonNull BaseApi<T> baseApi) {
        // The Retrofit is built only once per api and reused. The api is registered under its
        // full class name so that reset() can find it and clear it.
        if (baseApi.getRetrofit() == null) {
            baseApi.setRetrofit(createRetrofit(baseApi.getBaseUrl()));
            ApiCreator.instance().putApi(baseApi.getClass().getName(), baseApi);
        }
        // Runs on every call, so each call yields a new service object from the api's stored
        // Retrofit.
        return createService(baseApi);
    }

    private <T> T createService(@NonNull BaseApi<T> baseApi) {
        return baseApi.getRetrofit().create(baseApi.getServiceClass());
    }

    /**
     * Every Retrofit gets the same client, so apis with different base URLs share its interceptor
     * and timeouts; bodies are converted with FastJson.
     */
    protected Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    protected List<String> getBasicHeader() {
        return new ArrayList<>();
    }

    /**
     * Read once, when the client is built, so a changed value such as the app version reaches
     * requests only after reset.
     */
    protected HashMap<String, String> getBasicParams() {
        HashMap<String, String> basicMap = new HashMap<>();
        basicMap.put("sid", DeviceUtil.getDeviceId());
        basicMap.put("appVersion", AppUtil.getVersionName());
        basicMap.put("brand", Build.BRAND);
        basicMap.put("model", Build.MODEL);
        return basicMap;
    }

    protected BasicParamsInterceptor getBasicInterceptor() {
        return new BasicParamsInterceptor.Builder()
                .addQueryParamsMap(getBasicParams())
                .addHeaderLinesList(getBasicHeader())
                .build();
    }

    protected OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(getBasicInterceptor())
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * 网络配置重置之后，重新构建访问网络的retrofit。
     */
    public void reset() {
        // Clearing the client makes the next getOkHttpClient call rebuild it with freshly read
        // params and headers.
        mOkHttpClient = null;

        // Apis stay registered and only their Retrofit is cleared, so getApi sees null and
        // rebuilds it on the next call; null entries are skipped.
        for (Map.Entry<String, BaseApi> entry : ApiCreator.instance().getMap().entrySet()) {
            BaseApi api = entry.getValue();
            if (api != null) {
                api.setRetrofit(null);
            }
        }
    }
}

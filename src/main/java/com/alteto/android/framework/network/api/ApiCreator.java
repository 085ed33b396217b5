package com.alteto.android.framework.network.api;

import android.support.annotation.NonNull;

import com.alteto.android.common.utils.CastUtil;

import java.util.HashMap;

/**
 * New one API, And All one can only new one
 */
public class ApiCreator {
    /**
     * Holder idiom: INSTANCE is created on the first call to instance(), and class initialization
     * runs only once.
     */
    private static class Singleton {
        private static final ApiCreator INSTANCE = new ApiCreator();
    }

    public static ApiCreator instance() {
        return Singleton.INSTANCE;
    }

    private HashMap<String, BaseApi> apiMap = new HashMap<>();

    public HashMap<String, BaseApi> getMap() {
        return apiMap;
    }

    public <T extends BaseApi> void putApi(String key, T api) {
        apiMap.put(key, api);

    }

    public <T extends BaseApi> T createApi(@NonNull Class<T> apiClass) throws InstantiationException, IllegalAccessException {
        // Entries are keyed by full class name, so whatever was created or put first under that
        // name is reused.
        BaseApi api = apiMap.get(apiClass.getName());
        if (api != null)
            return CastUtil.cast(api);

        // This needs an accessible no-arg constructor. If creation throws, nothing is cached.
        T t = apiClass.newInstance();
        apiMap.put(apiClass.getName(), t);
        return t;
    }
}

/*
 * Holds one lazily created shared instance through a holder class, and creates BaseApi subclasses
 * by reflection using their no-argument constructor.
 */
package com.alteto.android.framework.network.api;

import android.support.annotation.NonNull;

public class ApiCreator {

    private static class Singleton {
        private static final ApiCreator INSTANCE = new ApiCreator();
    }

    public static ApiCreator instance() {
        return ApiCreator.Singleton.INSTANCE;
    }

    public <T extends BaseApi> T createApi(@NonNull Class<T> apiClass) throws InstantiationException, IllegalAccessException {
        return apiClass.newInstance();
    }

}

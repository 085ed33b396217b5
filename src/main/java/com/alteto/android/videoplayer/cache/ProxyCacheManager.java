/*
 * Turns a source URL into the address of a local caching proxy through a single shared manager,
 * which builds one HttpProxyCacheServer on first use and reuses it.
 */
package com.alteto.android.videoplayer.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 缓存管理器
 */
public final class ProxyCacheManager {

    private HttpProxyCacheServer proxy;

    public static ProxyCacheManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created only when getInstance first touches it.
     */
    private static class Singleton {
        private static final ProxyCacheManager INSTANCE = new ProxyCacheManager();
    }

    private ProxyCacheManager() {
    }

    /**
     * 获取数据源对应的代理地址
     */
    public static String getProxyUrl(Context context, String url) {
        return getInstance().getProxy(context).getProxyUrl(url);
    }


    /**
     * 代理实例，首次使用时创建
     */
    private HttpProxyCacheServer getProxy(Context context) {
        // Built on the first call; later calls reuse it and ignore their own context.
        return proxy == null ? (proxy = newProxy(context)) : proxy;
    }

    private HttpProxyCacheServer newProxy(@NonNull Context context) {
        // Gives the long-lived server the application context rather than the passed context
        // itself.
        return new HttpProxyCacheServer(context.getApplicationContext());
    }
}

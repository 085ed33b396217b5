/*
 * Listener with separate methods for a success body, a non-2xx response and a request failure.
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * SEF
 */
public interface ICallbackSEF<T> extends ICallback<T>{

    void onSuccess(@Nullable T data);

    //响应不成功时回调
    void onException(Call<T> call, Response<T> response);

    //请求失败时回调
    void onFailure(Call<T> call, Throwable t);
}

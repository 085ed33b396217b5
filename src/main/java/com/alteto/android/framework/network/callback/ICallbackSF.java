/*
 * Listener without an exception method; Callback reports non-2xx responses as onSuccess(null).
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.Nullable;

import retrofit2.Call;

/**
 * SF  去掉第二个异常
 */
public interface ICallbackSF<T> extends ICallback<T>{

    void onSuccess(@Nullable T data);

    //请求失败时回调
    void onFailure(Call<T> call, Throwable t);


}

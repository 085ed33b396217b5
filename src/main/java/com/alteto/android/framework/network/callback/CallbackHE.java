/*
 * Same dispatch as Callback, but a non-successful response first passes through the
 * handleException hook, which subclasses override to take it over.
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回调, 可通过 handleException 拦截不成功的响应
 */
public class CallbackHE<T> extends Callback<T>{
    public CallbackHE(@NonNull ICallback<T> callback) {
        super(callback);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Successful responses skip the hook entirely.
        if (response.isSuccessful()) {
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onSuccess(response.body());
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(response.body());
            }
        } else {
            boolean goOn = handleException(call, response);
            // A false return stops here, so the listener gets neither onException nor
            // onSuccess(null).
            if(!goOn) return;

            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onException(call, response);
            }  else if(callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(null);
            }
        }
    }

    /**
     * 干预网络返回内容
     * @return 是否继续往下走
     */
    protected boolean handleException(@NonNull Call<T> call, @NonNull Response<T> response){
        // By default every non-successful response reaches the listener unchanged.
        return true;
    }
}

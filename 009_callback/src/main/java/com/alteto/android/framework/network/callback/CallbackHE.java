/*
 * Reuses Callback's dispatch but lets a subclass intercept non-successful HTTP responses first
 * through handleException, whose result decides whether the wrapped callback still hears about the
 * error. Successful responses and the inherited onFailure are unaffected.
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 定制悄悄的回调（handle exception）
 * ICallback里如果没有ICallbackSF 和ICallbackSEF 则在error情况下，什么都不会做
 */
public class CallbackHE<T> extends Callback<T> {

    public CallbackHE(@NonNull ICallback<T> callback) {
        super(callback);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onSuccess(response.body());
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(response.body());
            }
        } else {
            // With the default handleException returning true this matches Callback; an override
            // returning false stops here, so neither onException nor onSuccess(null) is called.
            boolean goOn = handleException(call, response);
            if (!goOn) {
                return;
            }
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onException(call, response);
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(null);
            }
        }
    }

    /**
     * 返回false时不再把错误响应交给callback
     */
    protected boolean handleException(@NonNull Call<T> call, @NonNull Response<T> response) {
        // The default lets the error flow on to the wrapped callback.
        return true;
    }
}

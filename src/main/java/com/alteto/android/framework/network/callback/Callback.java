/*
 * Adapts a Retrofit callback to an ICallback listener, picking methods by whether the listener
 * implements ICallbackSEF or ICallbackSF; a listener that implements neither gets no calls.
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回调, 具体调用方用{@link CallbackHE} or {@link Callback}
 */
public class Callback<T> implements retrofit2.Callback<T> {

    @NonNull
    protected ICallback<T> callback;

    public Callback(@NonNull ICallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // isSuccessful means an HTTP code from 200 to 299; ICallbackSEF is checked first, so a
        // listener that implements both gets only the SEF calls.
        if (response.isSuccessful()) {
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onSuccess(response.body());
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(response.body());
            }
        } else {
            // An SF listener has no exception method, so a non-2xx response reaches it as
            // onSuccess(null).
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onException(call, response);
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(null);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callback instanceof ICallbackSEF) {
            ((ICallbackSEF<T>) callback).onFailure(call, t);
        } else if (callback instanceof ICallbackSF) {
            ((ICallbackSF<T>) callback).onFailure(call, t);
        }
    }
}

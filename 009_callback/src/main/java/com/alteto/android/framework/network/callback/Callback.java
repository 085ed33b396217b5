/*
 * Forwards Retrofit results to a wrapped ICallback, choosing methods by whether it is an
 * ICallbackSEF or an ICallbackSF; a callback that is neither receives nothing.
 */
package com.alteto.android.framework.network.callback;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

public class Callback<T> implements retrofit2.Callback<T> {
    @NonNull
    protected ICallback<T> callback;

    public Callback(@NonNull ICallback<T> callback) {
        this.callback = callback;
    }

    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // ICallbackSEF is tested first, so a callback implementing both types is treated as
            // ICallbackSEF.
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onSuccess(response.body());
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(response.body());
            }
        } else {
            // Error statuses reach ICallbackSEF through onException, while an ICallbackSF sees
            // them as onSuccess with a null body.
            if (callback instanceof ICallbackSEF) {
                ((ICallbackSEF<T>) callback).onException(call, response);
            } else if (callback instanceof ICallbackSF) {
                ((ICallbackSF<T>) callback).onSuccess(null);
            }
        }
    }

    public void onFailure(Call<T> call, Throwable t) {
        if (callback instanceof ICallbackSEF) {
            ((ICallbackSEF<T>) callback).onFailure(call, t);
        } else if (callback instanceof ICallbackSF) {
            ((ICallbackSF<T>) callback).onFailure(call, t);
        }
    }
}

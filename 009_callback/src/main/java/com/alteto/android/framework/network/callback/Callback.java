package com.alteto.android.framework.network.callback;

import android.support.annotation.NonNull;

import com.alteto.android.framework.utils.CastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Routes Retrofit results to an ICallbackSEF or ICallbackSF; a callback that is neither receives
 * nothing.
 */
public class Callback<T> implements retrofit2.Callback<T> {
    @NonNull
    protected ICallback<T> callback;

    public Callback(@NonNull ICallback<T> callback) {
        this.callback = callback;
    }

    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // ICallbackSEF is tested first, so a callback implementing both gets only the SEF
            // methods.
            if (callback instanceof ICallbackSEF) {
                ICallbackSEF<T> temp = (ICallbackSEF<T>) CastUtil.cast(callback);
                temp.onSuccess(response.body());
            } else if (callback instanceof ICallbackSF) {
                ICallbackSF<T> temp = (ICallbackSF<T>) CastUtil.cast(callback);
                temp.onSuccess(response.body());
            }
        } else {
            if (callback instanceof ICallbackSEF) {
                ICallbackSEF<T> temp = (ICallbackSEF<T>) CastUtil.cast(callback);
                temp.onException(call, response);
            } else if (callback instanceof ICallbackSF) {
                ICallbackSF<T> temp = (ICallbackSF<T>) CastUtil.cast(callback);
                // An unsuccessful HTTP status reaches an SF callback as onSuccess(null), so its
                // onSuccess must accept null.
                temp.onSuccess(null);
            }
        }
    }

    public void onFailure(Call<T> call, Throwable t) {
        if (callback instanceof ICallbackSEF) {
            ICallbackSEF<T> temp = (ICallbackSEF<T>) CastUtil.cast(callback);
            temp.onFailure(call, t);
        } else if (callback instanceof ICallbackSF) {
            ICallbackSF<T> temp = (ICallbackSF<T>) CastUtil.cast(callback);
            temp.onFailure(call, t);
        }
    }
}

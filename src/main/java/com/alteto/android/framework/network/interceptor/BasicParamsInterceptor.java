/*
 * An OkHttp interceptor set up once through its Builder and then run for every call: intercept
 * copies the request, appends each stored query param to its URL, adds each stored header line,
 * and passes the new request down the chain. The builder writes straight into one interceptor
 * instance and build returns that same instance, so calls made on the builder after build still
 * change the returned interceptor.
 */
package com.alteto.android.framework.network.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the basic query params to every request's URL and the basic header lines ("Name: value")
 * to its headers.
 */
public class BasicParamsInterceptor implements Interceptor {

    /**
     * A HashMap keeps no order, so the order in which params are appended is not fixed; a repeated
     * key keeps the last value put.
     */
    private final Map<String, String> mQueryParams = new HashMap<>();
    private final List<String> mHeaderLines = new ArrayList<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : mQueryParams.entrySet()) {
            // addQueryParameter appends and encodes; a name already in the request URL is added
            // again, not replaced.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder requestBuilder = request.newBuilder().url(urlBuilder.build());
        for (String line : mHeaderLines) {
            // The builder has ensured a colon after at least one character, so the name is
            // everything before the first colon and the value everything after it, both trimmed:
            // "X-Id : 7" gives "X-Id" and "7".
            requestBuilder.addHeader(line.substring(0, line.indexOf(':')).trim(),
                    line.substring(line.indexOf(':') + 1).trim());
        }
        return chain.proceed(requestBuilder.build());
    }

    public static class Builder {

        private final BasicParamsInterceptor mInterceptor = new BasicParamsInterceptor();

        public Builder addQueryParamsMap(Map<String, String> queryParams) {
            mInterceptor.mQueryParams.putAll(queryParams);
            return this;
        }

        public Builder addHeaderLinesList(List<String> headerLines) {
            for (String line : headerLines) {
                // A line with no colon (-1) or with nothing before it (0) is rejected; lines
                // earlier in the same list have already been added by then.
                if (line.indexOf(':') <= 0) {
                    throw new IllegalArgumentException("Unexpected header: " + line);
                }
                mInterceptor.mHeaderLines.add(line);
            }
            return this;
        }

        public BasicParamsInterceptor build() {
            return mInterceptor;
        }
    }
}

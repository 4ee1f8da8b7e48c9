package com.brinorix.android.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Network interceptor: when OkHttp follows a redirect, it sends the call's original method and
 * body again, where OkHttp would turn a POST into a GET.
 */
public class ForceOriginMethodInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request origin = chain.call().request();
        if (!origin.method().equals(request.method())) {
            RequestBody body = origin.body();
            Request.Builder builder = request.newBuilder().method(origin.method(), body);
            // OkHttp dropped the body headers with the body; network interceptors run after they
            // are made, so they are set here again.
            if (body != null) {
                if (body.contentType() != null) {
                    builder.header("Content-Type", body.contentType().toString());
                }
                if (body.contentLength() != -1) {
                    builder.header("Content-Length", String.valueOf(body.contentLength()));
                } else {
                    builder.header("Transfer-Encoding", "chunked");
                }
            }
            request = builder.build();
        }
        return chain.proceed(request);
    }
}

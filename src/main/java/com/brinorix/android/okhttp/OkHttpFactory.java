/*
 * Creates a new OkHttp for each create call, with the given download root, or with none when no
 * root is given; it is registered under the name OkHttp.
 */
package com.brinorix.android.okhttp;

import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.HttpFactory;

public class OkHttpFactory implements HttpFactory {
    @Override
    public BaseHttp create(String root) {
        return new OkHttp(root);
    }

    @Override
    public BaseHttp create() {
        return new OkHttp();
    }

    @Override
    public String getName() {
        return "OkHttp";
    }
}

/*
 * Callback that BaseHttp hands to its shared AuthInterceptor.
 */
package com.brinorix.android.http;

public interface AuthHandler {
    boolean requestAuth();
}

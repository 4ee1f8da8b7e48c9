/*
 * Receives the outcome of an update check, or the result after the update dialog closes.
 */
package com.brinorix.android.update_app;

public interface UpdateAppCallback {
    void onResult(UpdateAppInfo updateAppInfo);
}

package com.brinorix.android.mini_app;

/**
 * Called once the per-app Save database is ready.
 */
interface SaveDatabaseCreateCallback {
    void onCreate();
}

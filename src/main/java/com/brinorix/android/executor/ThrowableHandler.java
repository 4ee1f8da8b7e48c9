package com.brinorix.android.executor;

/**
 * Gets what a task run off the UI thread by Executors threw.
 */
public interface ThrowableHandler {
    void onThrowable(Throwable throwable);
}

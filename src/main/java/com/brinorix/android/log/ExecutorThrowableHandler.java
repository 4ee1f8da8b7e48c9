package com.brinorix.android.log;

import com.brinorix.android.executor.ThrowableHandler;

/**
 * Logs at ERROR what a task run by Executors threw.
 */
public class ExecutorThrowableHandler implements ThrowableHandler {
    private final Logger logger;

    public ExecutorThrowableHandler(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void onThrowable(Throwable throwable) {
        logger.tag("Executors").e(throwable);
    }
}

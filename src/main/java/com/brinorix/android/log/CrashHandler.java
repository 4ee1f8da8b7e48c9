package com.brinorix.android.log;

/**
 * Uncaught-exception handler: logs the crash at ERROR to the given logger, then hands it to the
 * handler that was installed before (normally the system's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;
    private volatile Logger logger;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once; a later call only changes the logger.
     */
    public static synchronized void init(Logger logger) {
        if (instance == null) {
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        instance.logger = logger;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            logger.tag("Crash:" + thread.getName()).e(throwable);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}

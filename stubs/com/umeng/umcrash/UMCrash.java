package com.umeng.umcrash;

/**
 * Stand-in for the UMeng crash SDK's UMCrash. The served SDK does not load under Robolectric and
 * there is no crash server here. As the SDK does, it catches crashes (uncaught exceptions): each
 * crash asks the registered callback for the text sent with it, keeps that report in place of
 * sending it, then hands the crash on to the handler that was there before.
 */
public class UMCrash {
    private static UMCrashCallback callback;
    private static boolean catching;
    private static String lastReport;

    public static synchronized void registerUMCrashCallback(UMCrashCallback umCrashCallback) {
        callback = umCrashCallback;
        if (catching) {
            return;
        }
        catching = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            UMCrashCallback crashCallback = callback;
            lastReport = throwable + "\n" + (crashCallback != null ? crashCallback.onCallback() : "");
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}

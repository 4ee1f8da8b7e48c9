package com.umeng.umcrash;

/**
 * Stand-in for the UMeng crash SDK's UMCrash. The served SDK does not load under Robolectric and
 * there is no crash server here: this keeps the callback that stat registers.
 */
public class UMCrash {
    private static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback umCrashCallback) {
        callback = umCrashCallback;
    }
}

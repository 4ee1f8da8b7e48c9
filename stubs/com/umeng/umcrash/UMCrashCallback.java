package com.umeng.umcrash;

/**
 * Stand-in for the UMeng crash SDK's callback (see UMCrash): returns the text sent with a crash.
 */
public interface UMCrashCallback {
    String onCallback();
}

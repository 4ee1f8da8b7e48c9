/*
 * Reports one request's outcome: a success flag plus a message, which may be an error, info or
 * empty.
 */
package com.brinorix.android.umeng_push;

public interface UMengPushCallback {
    void onResult(boolean success, String error);
}

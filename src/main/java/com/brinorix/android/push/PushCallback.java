package com.brinorix.android.push;

/**
 * Single result for an alias, tag or settings request. On failure the second argument carries the
 * error text.
 */
public interface PushCallback {
    void onResult(boolean success, String message);
}

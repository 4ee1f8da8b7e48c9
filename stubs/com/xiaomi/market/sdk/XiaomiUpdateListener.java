package com.xiaomi.market.sdk;

/**
 * Stand-in for Xiaomi's update listener (see XiaomiUpdateAgent): code 0 means an update is offered.
 */
public interface XiaomiUpdateListener {
    void onUpdateReturned(int code, UpdateResponse response);
}

package com.xiaomi.market.sdk;

/**
 * Stand-in for Xiaomi's update answer (see XiaomiUpdateAgent).
 */
public class UpdateResponse {
    public String path;
    public String updateLog;
    public String versionName;
}

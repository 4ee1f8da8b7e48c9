package com.xiaomi.market.sdk;

/**
 * Stand-in for Xiaomi's market update SDK constants (see XiaomiUpdateAgent).
 */
public class Constants {
    public enum UpdateMethod {
        MARKET
    }
}

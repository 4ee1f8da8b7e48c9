/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves: the
 * SDK's log settings, set by HatomPlayerSDK.init.
 */
package com.hikvision.hatomplayer.b;

public class c {
    static boolean debug;
    static int level;

    /** Logs on or off. */
    public static void a(boolean debug) {
        c.debug = debug;
    }

    /** Log level. */
    public static void b(int level) {
        c.level = level;
    }
}

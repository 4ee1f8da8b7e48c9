package com.brinorix.android.camera;

import com.brinorix.android.log.Logger;
import com.brinorix.android.log.singleton.Logs;

/**
 * The Camera library's log, written through the "Camera" module logger of Logs.
 */
public final class Log {
    private Log() {
    }

    private static Logger logger() {
        return Logs.get().createLogger("Camera");
    }

    public static void v(String message) {
        logger().v(message);
    }

    public static void w(String message) {
        logger().w(message);
    }

    public static void w(Throwable throwable) {
        logger().w(throwable);
    }

    public static void e(String message) {
        logger().e(message);
    }

    public static void e(Throwable throwable) {
        logger().e(throwable);
    }
}

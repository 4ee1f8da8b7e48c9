/*
 * One-time setup and teardown of the player SDK. init first hands the application to the file
 * helper, then passes the debug flag and 0 to c, and finally starts the native client library.
 */
package com.hikvision.hatomplayer;

import android.app.Application;

import com.hikvision.hatomplayer.b.c;
import com.hikvision.hatomplayer.util.FileUtil;
import com.hikvision.hpsclient.HPSClient;

/**
 * <p>
 * SDK初始化SDK
 */
public class HatomPlayerSDK {

    /**
     * SDK初始化
     *
     * @param application 应用上下文
     * @param appKey      应用秘钥
     * @param debug       调试模式，true：打印日志 false：不打印日志
     * @return 初始化成功或失败
     */
    public static boolean init(Application application, String appKey, boolean debug) {
        FileUtil.init(application);
        c.a(debug);
        c.b(0);
        // Only the native library's result decides the return value. The two earlier steps return
        // nothing that is checked.
        return HPSClient.initLib(debug);
    }

    /**
     * SDK反初始化
     */
    public static void finishLib() {
        HPSClient.finishLib();
    }


    public static void setAccessToken(String accessToken) {

    }

    public static String getAccessToken(String accessToken) {
        return "";
    }

    /**
     * Returns a fixed string constant, not a value read at runtime.
     */
    public static String getVersion() {
        return "2024-06-07 14:13:19";
    }
}

/*
 * Static entry point to a native streaming library, covering live play, playback, download, voice
 * talk and broadcast. The static block loads the native libraries when the class is first used. A
 * caller gets an int handle from createSession and passes it to every later call, then releases it
 * with destroySession. getLastError reads the failure code for that handle. The public wrappers
 * check their arguments, serialize an optional WaterConfig to JSON through a cached Gson, compute
 * string lengths, and then call private native overloads of the same name. The class cannot be
 * instantiated.
 */
package com.hikvision.hpsclient;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hatom客户端
 * H player SDK的接口类（播放，下载，语音对讲，语音广播）
 */
public class HPSClient {

    /**
     * Data-type codes for stream events. They are not contiguous: 1, 2, 10, 11, 12, 18 and 100.
     */
    public final static int STREAM_HEAD = 1;
    public final static int STREAM_DATA = 2;
    public final static int STREAM_PLAYBACK_FINISH = 100;
    public final static int STREAM_SDP = 10;
    public final static int STREAM_ALL_FRAME_INDEX = 11;
    public final static int STREAM_SINGLE_FRAME_INFO = 12;
    public final static int VOICE_DATA = 18;
    /**
     * Transport modes start at 0x9000 and increase by 1.
     */
    public final static int RTPRTSP_TRANSMODE = 0x9000;
    public final static int RTPTCP_TRANSMODE = 0x9001;
    public final static int RTPUDP_TRANSMODE = 0x9002;
    /**
     * Derived from the UDP mode: 0x9002 + 1 = 0x9003.
     */
    public static final int RTPTCP_INITIATIVE_TRANSMODE = RTPUDP_TRANSMODE + 1;// 终端主动请求tcp连接模式
    /**
     * 0x9002 + 2 = 0x9004, directly after the initiative mode.
     */
    public static final int RTPTCP_PASSITIVE_TRANSMODE = RTPUDP_TRANSMODE + 2;// 服务主动请求tcp连接模式
    /**
     * Message option codes run 1 to 9. Each is paired with the meaning in its trailing comment.
     */
    public static final int HPS_MSGOPT_SERVER_TCP_ADDR = 0x00000001;// 取流服务的TCP地址
    public static final int HPS_MSGOPT_NOT_SUPPORT_TRANS_PS = 0x00000002;// 前端不支持转PS流
    public static final int HPS_MSGOPT_OPEN_TRANS_PS_FAIL = 0x00000003;// 打开转PS流失败
    public static final int HPS_MSGOPT_DEVICE_CHANGED_ENCODE = 0x00000004;// 当前取流的设备修改了编码，可能会导致码流相互干扰
    public static final int HPS_MSGOPT_SEND_HEARTBEAT_FAIL = 0x00000005;// 发送心跳失败
    public static final int HPS_MSGOPT_NOT_TRANS_PS_STREAM = 0x00000006;// 未转发成ps流
    public static final int HPS_MSGOPT_RECV_MSG_FROM_SERVER = 0x00000007;// 收到消息回复
    public static final int HPS_MSGOPT_RECV_SERVER_HEAD = 0x00000008;// 收到服务器消息头
    public static final int HPS_MSGNOTIFY_RECV_MSG_FROM_SERVER = 0x00000009;// 收到消息通知

    private final static String KEY_DEFAULT = "defaultGson";
    /**
     * Caches Gson instances by key; only KEY_DEFAULT is used. ConcurrentHashMap allows lookups
     * from any thread without a lock.
     */
    private final static Map<String, Gson> GSONS = new ConcurrentHashMap<>();

    static {
        // Runs once, when the class is first loaded and before any native method can be called. If
        // a library is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("HPSClient");
        System.loadLibrary("HPSClientSDK");
    }

    /**
     * Throws even when called through reflection, so no instance can exist and every member is
     * static.
     */
    private HPSClient() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public native static boolean initLib(boolean debug);

    public native static boolean finishLib();

    /**
     * Returns the argument unchanged so the check can be used inside an expression.
     */
    private static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }

        return object;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty string is rejected as well,
     * still with a NullPointerException.
     */
    private static String checkStringNotNull(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new NullPointerException(message);
        }

        return value;
    }

    /**
     * Builds the Gson lazily. Two threads can race and both build one, but both are configured the
     * same, so whichever is stored last works. serializeNulls writes null fields as JSON null, and
     * disableHtmlEscaping leaves characters such as < and = unescaped.
     */
    private static Gson getGson() {
        Gson gson = GSONS.get(KEY_DEFAULT);
        if (gson == null) {
            gson = new GsonBuilder()
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            GSONS.put(KEY_DEFAULT, gson);
        }

        return gson;
    }

    // 创建句柄
    public native static int createSession();

    // 释放句柄
    public native static boolean destroySession(int handle);

    /**
     * Takes the session handle and returns that session's last failure code.
     */
    public native static int getLastError(int param);

    public native static boolean setRtspTimeout(int handle, int nSecond);

    /**
     * 实时播放
     *
     * @param handle 句柄
     * @param callback 实时数据回调
     * @param wsUrl  url
     * @param token token， 例如uaaa token
     * @return 结果
     */
    public static boolean startRealPlay(int handle, final HPSDataCallback callback, final String wsUrl, final String token, WaterConfig mWaterConfig) {
        checkNotNull(callback, "HPSDataCallback can`t is null!");
        checkStringNotNull(wsUrl, "RealPlay url can`t is empty!");

        // With no watermark, an empty string and a length of 0 are passed instead of null.
        String waterConfig = "";
        if (mWaterConfig != null) {
            waterConfig = getGson().toJson(mWaterConfig);
        }
        // A null or empty token gives length 0. For example, "abc" gives 3. Both lengths are
        // String.length(), which counts UTF-16 chars, not UTF-8 bytes.
        return startRealPlay(handle, callback, wsUrl, token, TextUtils.isEmpty(token) ? 0 : token.length(), waterConfig, waterConfig.length());
    }

    private native static boolean startRealPlay(int handle, final HPSDataCallback callback, final String url, final String token, int tokenLength, String waterConfig, int waterConfigLength);

    /**
     * 回放
     *
     * @param handle
     * @param callback
     * @param url       回放地址
     * @param token
     * @param from      开始时间
     * @param to        结束时间
     * @param waterConfig 水印信息
     * @return 结果
     */
    public static boolean playbackByTimeEx(int handle, final HPSDataCallback callback, String url, String token,
                                           String from, String to, WaterConfig waterConfig) {
        // Both time strings are required, unlike the token, which may be null or empty.
        checkNotNull(callback, "HPSDataCallback can`t is null!");
        checkStringNotNull(url, "Playback url can`t is empty!");
        checkStringNotNull(from, "From time can`t is empty!");
        checkStringNotNull(to, "To time can`t is empty!");

        // Same null-to-empty handling as startRealPlay.
        String waterConfigJson = "";
        if (waterConfig != null) {
            waterConfigJson = getGson().toJson(waterConfig);
        }

        return playbackByTimeEx(handle, callback,
                url, token, TextUtils.isEmpty(token) ? 0 : token.length(),
                from, to, waterConfigJson, waterConfigJson.length());
    }

    private native static boolean playbackByTimeEx(int handle, final HPSDataCallback callback,
                                                   String uri, String token, int tokenLength,
                                                   String from, String to,
                                                   String waterConfig, int waterConfigLength);

    /**
     * Older form that takes AbsTime objects instead of time strings, with no watermark argument.
     */
    @Deprecated
    private native static boolean playbackByTime(int handle, final HPSDataCallback callback,
                                                 String uri, String token, int tokenLength,
                                                 AbsTime from, AbsTime to);

    @Deprecated
    public static boolean playbackByTime(int handle, final HPSDataCallback callback, String uri,
                                         String token, AbsTime from, AbsTime to) {
        // The AbsTime arguments only need to be non-null. No string check applies to them.
        checkNotNull(callback, "HPSDataCallback can`t is null!");
        checkStringNotNull(uri, "Playback url can`t is empty!");
        checkNotNull(from, "From time  can`t is null!");
        checkNotNull(to, "To time url can`t is null!");

        return playbackByTime(handle, callback, uri, token,
                TextUtils.isEmpty(token) ? 0 : token.length(), from, to);
    }

    /**
     * Takes a base and a seek time as AbsTime.
     */
    @Deprecated
    public native static boolean randomPlayByAbs(int handle, AbsTime base, AbsTime seek);

    /**
     * These natives take the handle directly, with no Java-side argument check.
     */
    public native static boolean changeRate(int handle, float rate);

    public native static boolean pause(int handle);

    public native static boolean resume(int handle);

    public native static boolean stop(int handle);

    public native static boolean setExtractFrame(int handle, int frameType);

    public native static boolean forceIFrame(int handle);

    public native static boolean recordStream(int handle, String path);

    /**
     * Takes a caller-supplied AudioParam object.
     */
    public native static boolean getAudioInfo(int handle, AudioParam audioParam);


    /**
     * 启动语音广播
     * @param handle 句柄
     * @param callback 语音广播回调
     * @param wsUrl url
     * @param indexCodes  indexCodes
     * @param token token
     * @return 结果
     */
    public static boolean startBroadcast(int handle,  final HPSBroadcastDataCallBack callback, final String wsUrl, final String indexCodes, final String token) {
        // Broadcast is the only wrapper that also requires a non-empty indexCodes string.
        checkNotNull(callback, "HPSVoiceDataCallBack can`t is empty!");
        checkStringNotNull(wsUrl, "Broadcast url can`t is empty!");
        checkStringNotNull(indexCodes, "Broadcast indexcodes can`t is empty!");
        return startBroadcast(handle, callback, wsUrl, indexCodes, token, TextUtils.isEmpty(token) ? 0 : token.length());
    }

    private native static boolean startBroadcast(int handle,  final HPSBroadcastDataCallBack callback, final String wsUrl, final String indexCodes, final String token, int tokenLength);


    /**
     * 开启语音对讲
     *
     * @param handle 句柄
     * @param listener 语音对讲数据回调
     * @param wsUrl url
     * @param token token
     * @return 结果
     */
    public static boolean startVoiceTalk(int handle, final HPSVoiceDataCallBack listener, final String wsUrl, final String token) {
        // Only the listener and URL are checked; the token may be null or empty.
        checkNotNull(listener, "HPSVoiceDataCallBack can`t is empty!");
        checkStringNotNull(wsUrl, "VoiceTalk url can`t is empty!");
        return startVoiceTalk(handle, listener, wsUrl, token, TextUtils.isEmpty(token) ? 0 : token.length());
    }

    private native static boolean startVoiceTalk(int handle, final HPSVoiceDataCallBack listener, final String uri, final String token, int tokenLength);

    /**
     * Takes the buffer and a separate length. The Java side does not compare len with data.length.
     */
    public native static boolean sendVoiceData(int handle, byte[] data, int len);

    /**
     * 启动下载
     * @param handle 句柄
     * @param callback 下载回调
     * @param uri url
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param token token
     * @param waterConfig 水印信息
     * @return 启动结果
     */
    public static boolean startDownload(int handle, final HPSDownloadDataCallback callback, String uri, String startTime, String endTime,
                                        String token, WaterConfig waterConfig) {
        // The WaterConfig JSON and its length are passed to the native startDownloadEx, whose name
        // differs from this public method.
        checkNotNull(callback, "HPSDataCallback can`t is empty!");
        checkStringNotNull(uri, "download url can`t is empty!");
        checkStringNotNull(startTime, "From time can`t is empty!");
        checkStringNotNull(endTime, "To time can`t is empty!");
        String config = "";
        if (waterConfig != null) {
            config = getGson().toJson(waterConfig);
        }
        return startDownloadEx(handle, callback, uri, startTime, endTime, token, TextUtils.isEmpty(token) ? 0 : token.length(), config, config.length());
    }

    private native static boolean startDownloadEx(int handle, final HPSDownloadDataCallback callback, String url, String startTime, String endTime,
                                                  String token, int tokenLength, String waterConfig, int waterConfigLength);

    /**
     * HikDownloader calls this before destroySession when it ends a download.
     */
    public native static boolean stopDownload(int handle);
}

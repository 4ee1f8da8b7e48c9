package com.hikvision.hatomplayer;

/**
 * <p>
 * 播放相关回调函数
 */
public class PlayCallback {


    /**
     * 播放状态
     */
    public enum Status {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失败
         */
        FAILED,

        /**
         * 异常
         */
        EXCEPTION,
        /**
         * 完成
         */
        FINISH;


    }
    /**
     * 播放状态回调
     */
    public interface PlayStatusCallback {
        /**
         * 视频状态回调函数
         *
         * @param status 状态
         * @param msg 消息
         */
        void onPlayerStatus(Status status, String msg);


    }

    /**
     * 语音对讲状态回调
     */

    public interface VoiceTalkCallback {
        /**
         * 语音对讲状态回调函数
         *
         * @param status 状态
         * @param msg 消息
         */
        void onTalkStatus(Status status, String msg);
    }




    /**
     * 语音广播状态回调
     */

    public interface BroadcastCallback {
        /**
         * 语音广播状态回调函数
         *
         * @param status 状态
         * @param indexCodes 消息
         * @param msg error msg
         */
        void onBroadcastStatus(Status status,String indexCodes, String msg);
    }


    /**
     * 私有数据回调函数
     */
    public interface PrivateDataCallback {
        /**
         * 私有数据回调函数
         *
         * @param data 数据
         */
        public void onPrivateData(int num1,int num2,int num3,int num4,int gpsSpeed,int num6,int num7,int num8,byte[] data);
    }


    /**
     * 录像文件时长回调函数
     */
    public interface RecordCallback {
        /**
         * 录像回调函数
         *
         * @param duration 录像时长
         */
        public void recordTime(int duration);
    }

    /**
     * 切换软解回调函数
     */
    public interface ChangeSoftCallback {
        /**
         * 切换软解回调函数
         *
         * @param result 是否切换软解
         */
        public void changeResult(boolean result);
    }




    /**
     * Receives downloaded data. HikDownloader forwards type, bytes and length unchanged from the
     * native callback, and only for its current session.
     */
    public interface DownloadDataCallback {
        /**
         * 下载数据回调
         *
         * @param type 类型
         * @param msg 数据
         * @param len 数据长度
         */
        public void onData(int type,byte[] msg, int len);

        /**
         * type and errorcode come straight from the native exception callback. HikDownloader logs
         * errorcode in hex before calling this.
         */
        public void onError(int type,  int errorcode);
    }
}

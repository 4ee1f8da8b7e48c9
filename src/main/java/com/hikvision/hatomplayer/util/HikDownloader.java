/*
 * Runs at most one download per instance. startDownload opens a native session, stopping any
 * running one first, and starts a download on it. stopDownload ends and releases that session.
 * Both methods are synchronized and share mDownSessionHandle, where -1 means no session is open.
 * Data and errors from the native layer reach the caller's DownloadDataCallback through a wrapper
 * that drops events for any other handle.
 */
package com.hikvision.hatomplayer.util;

import android.util.Log;

import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hpsclient.HPSClient;
import com.hikvision.hpsclient.HPSDownloadDataCallback;
import com.hikvision.hpsclient.WaterConfig;

public class HikDownloader {

    private static final String TAG = "HikDownloader";

    /**
     * Holds -1 whenever no session is open. It is volatile, so threads outside the synchronized
     * methods see the latest value.
     */
    private volatile int mDownSessionHandle = -1;

    /**
     * Last failure code. It is -1 when session creation failed, otherwise the native code read
     * from the session.
     */
    private int mErrorCode = -1;


    /**
     * Wraps the caller's callback in an HPSDownloadDataCallback and starts the native download.
     * The boolean comes straight from HPSClient.startDownload, which throws NullPointerException
     * if the url or either time string is empty.
     */
    private boolean downloadEx(final int streamHandle, final String url,
                               final String token, final String startTime, final String endTime,
                               final PlayCallback.DownloadDataCallback downloadCallback, WaterConfig mWaterConfig) {
        return HPSClient.startDownload(streamHandle, new HPSDownloadDataCallback() {
            @Override
            public void onHPSDownloadData(int handle, int dataType, byte[] b, int len) {
                // Events carrying any other handle are ignored, so one session's data never
                // reaches this caller.
                if (handle != streamHandle) {
                    return;
                }
                if (downloadCallback != null) {
                    downloadCallback.onData(dataType, b, len);
                }
            }

            @Override
            public void onHPSDownloadException(int handle, int type, int code) {
                if (handle != streamHandle) {
                    return;
                }
                // The error is logged and forwarded only when a callback was supplied; otherwise
                // it is silently dropped. The code is logged in hex.
                if (downloadCallback != null) {
                    Log.e(TAG, "HPSClient downloadEx occur an exception ,StreamHandle=" + handle + "，ErrorCode=" + Integer.toHexString(code));
                    downloadCallback.onError(type,code);
                }
            }
        }, url, startTime, endTime, token, mWaterConfig);
    }

    /**
     * Reflects only the most recent failure. A later success does not reset it.
     */
    public int getLastError() {
        return mErrorCode;
    }

    /**
     * 启动下载
     * @param wsUrl 请求地址
     * @param token
     * @param startTime
     * @param endTime
     * @param mWaterConfig
     * @param downloadCallback
     * @return 是否启动成功
     */
    public synchronized boolean startDownload(String wsUrl, String token, String startTime, String endTime,
                                 WaterConfig mWaterConfig,PlayCallback.DownloadDataCallback downloadCallback) {
        Util.checkStringNotNull(wsUrl, "startDownload failed!  downloadUrl is null");
        // A second start on the same instance first ends the running download, so only one session
        // is ever held.
        if (-1 != mDownSessionHandle) {
            Log.i(TAG, "Current DownloadSessionHandle :" + mDownSessionHandle + "--->Stop this SessionHandle that is downloading........................");
            stopDownload();
        }
        mDownSessionHandle = HPSClient.createSession();
        // A -1 handle means creation failed. The field is already -1, so the no-session state
        // holds.
        if (mDownSessionHandle == -1) {
            mErrorCode = -1;
            Log.e(TAG, "startDownload failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // On start failure, the error code is read before the session is destroyed. The handle is
        // then reset so a later stop does not act on a released session.
        if(!downloadEx(mDownSessionHandle, wsUrl,token, startTime, endTime, downloadCallback, mWaterConfig)) {
            mErrorCode = HPSClient.getLastError(mDownSessionHandle);
            Log.e(TAG, "startDownload failed! DownloadSessionHandle=" + mDownSessionHandle + ",downloadEx() ErrorCode=" + Integer.toHexString(mErrorCode));
            HPSClient.destroySession(mDownSessionHandle);
            mDownSessionHandle = -1;
            return false;
        }
        Log.i(TAG, "startDownload success! DownloadSessionHandle=" + mDownSessionHandle);
        return true;
    }


    public synchronized boolean stopDownload() {
        if (-1 == mDownSessionHandle) {
            Log.i(TAG, "Current DownloadSessionHandle is -1, releaseSessionHandle invalid!");
            return false;
        }
        // Both release steps are attempted even if the first one fails. The result is false if
        // either step failed.
        boolean released = true;
        if (!HPSClient.stopDownload(mDownSessionHandle)) {
            released = false;
            mErrorCode = HPSClient.getLastError(mDownSessionHandle);
            Log.e(TAG, "HPSClient destroySession() failed! DownloadSessionHandle=" + mDownSessionHandle + ",mErrorCode is "
                    + Integer.toHexString(mErrorCode));
        }
        if (!HPSClient.destroySession(mDownSessionHandle)) {
            released = false;
            mErrorCode = HPSClient.getLastError(mDownSessionHandle);
            Log.e(TAG, "HPSClient destroySession() failed! DownloadSessionHandle=" + mDownSessionHandle + ",mErrorCode is "
                    + Integer.toHexString(mErrorCode));
        }
        Log.i(TAG, "Current DownloadSessionHandle ：" + mDownSessionHandle + "，releaseSessionHandle success!");
        // The handle is cleared regardless of failures, so the instance can always start again.
        mDownSessionHandle = -1;
        return released;

    }
}

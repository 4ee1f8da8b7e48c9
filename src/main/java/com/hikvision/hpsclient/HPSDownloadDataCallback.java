/*
 * Receives download data and errors, each tagged with its session handle.
 */
package com.hikvision.hpsclient;

public interface HPSDownloadDataCallback {

    void onHPSDownloadData(int handle,int type, byte[] data, int len);

    void onHPSDownloadException(int handle,int type, int errorcode);
}

/*
 * Stand-in for the camera maker's device player (HatomPlayer's DefaultHatomPlayer), which no
 * registry serves and which fetches and decodes streams with the maker's native libraries. It
 * decodes and draws nothing: start and startStream open the stream's source (a connection to the
 * host of an rtsp or http address, or the local file) and report SUCCESS when it opens, or FAILED
 * with the SDK's error code when it does not.
 */
package com.hikvision.hatomplayer;

import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;

public class DefaultHatomPlayer {
    private SurfaceHolder surfaceHolder;
    private String url;
    private boolean audio;
    private PlayConfig playConfig;
    private PlayCallback.PlayStatusCallback callback;
    private Closeable source;

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void enableAudio(boolean enable) {
        audio = enable;
    }

    public void setPlayConfig(PlayConfig playConfig) {
        this.playConfig = playConfig;
    }

    public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (surfaceHolder == null || surfaceHolder.getSurface() == null) {
            report(PlayCallback.Status.FAILED, "24373871");
            return;
        }
        startStream();
    }

    public synchronized void startStream() {
        stopStream();
        String error = open();
        report(error == null ? PlayCallback.Status.SUCCESS : PlayCallback.Status.FAILED, error == null ? "" : error);
    }

    public synchronized void stopStream() {
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
            }
            source = null;
        }
    }

    public void stop() {
        stopStream();
    }

    public void release() {
        stopStream();
        callback = null;
        surfaceHolder = null;
    }

    /** Opens the source; the SDK's error code when it can't. */
    private String open() {
        if (TextUtils.isEmpty(url)) {
            return "24373871";
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                source = new FileInputStream(uri.getPath());
                return null;
            }
            if (TextUtils.isEmpty(uri.getHost())) {
                return "24373875";
            }
            int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equals(scheme) ? 554 : "https".equals(scheme) ? 443 : 80;
            Socket socket = new Socket();
            source = socket;
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
            return null;
        } catch (UnknownHostException e) {
            return "24373893";
        } catch (FileNotFoundException e) {
            return "24373929";
        } catch (IOException e) {
            stopStream();
            return "24373862";
        }
    }

    private void report(PlayCallback.Status status, String code) {
        PlayCallback.PlayStatusCallback playStatusCallback = callback;
        if (playStatusCallback != null) {
            playStatusCallback.onPlayerStatus(status, code);
        }
    }
}

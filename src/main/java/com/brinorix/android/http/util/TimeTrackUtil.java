package com.brinorix.android.http.util;

/**
 * 计时
 */
public class TimeTrackUtil {
    private long start;

    public void startTrack() {
        start = System.currentTimeMillis();
    }

    /**
     * @return 从startTrack到现在的毫秒数
     */
    public long endTrack() {
        return System.currentTimeMillis() - start;
    }
}

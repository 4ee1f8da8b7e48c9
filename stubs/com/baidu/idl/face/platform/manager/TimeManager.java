package com.baidu.idl.face.platform.manager;

/**
 * Stand-in for Baidu's face platform SDK (not served here): how long the action hint animation
 * runs, which the SDK waits for before timing an action out.
 */
public class TimeManager {
    private static final TimeManager instance = new TimeManager();
    private int activeAnimTime;

    public static TimeManager getInstance() {
        return instance;
    }

    public void setActiveAnimTime(int activeAnimTime) {
        this.activeAnimTime = activeAnimTime;
    }
}

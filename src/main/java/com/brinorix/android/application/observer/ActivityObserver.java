package com.brinorix.android.application.observer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Hooks before and after the launcher Activity's own steps. Every hook does nothing; a boolean
 * hook answers true when it consumed the event, which stops the event there.
 */
public abstract class ActivityObserver {
    public void beforeCreate(Activity activity) {
    }

    public void afterCreate(Activity activity) {
    }

    public void beforeResume(Activity activity) {
    }

    public void afterResume(Activity activity) {
    }

    public void beforePause(Activity activity) {
    }

    public void afterPause(Activity activity) {
    }

    public void beforeDestroy(Activity activity) {
    }

    public void afterDestroy(Activity activity) {
    }

    public void afterNewIntent(Activity activity, Intent intent) {
    }

    public void afterConfigChange(Activity activity, Configuration newConfig) {
    }

    public boolean onBackPressed(Activity activity) {
        return false;
    }

    public boolean beforeDispatchKeyEvent(Activity activity, KeyEvent event) {
        return false;
    }

    public boolean beforeDispatchTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }
}

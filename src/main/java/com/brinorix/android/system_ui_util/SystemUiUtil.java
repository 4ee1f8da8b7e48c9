/*
 * Singleton that keeps one activity in immersive full screen while enabled, and restores that
 * activity's earlier system UI flags when disabled. onCreate stores the activity weakly, and
 * setEnabled and onCreate apply or undo the hiding at once. A main-looper Handler hides the bars
 * again after a delay whenever they reappear, the activity resumes, or the user presses down. Each
 * onCreate replaces the previously tracked activity.
 */
package com.brinorix.android.system_ui_util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class SystemUiUtil {
    private static SystemUiUtil instance;

    /**
     * Held weakly so the singleton does not keep a finished activity alive. Every use goes through
     * getActivity and an isFinishing check.
     */
    private WeakReference<Activity> activityReference;
    private boolean enabled;
    private long delay = HIDE_SYSTEM_UI_DELAY;
    /**
     * -1 means no original flags have been captured yet. hideSystemUi saves them only on its first
     * run, and showSystemUi restores only once they are saved.
     */
    private int systemUiVisibility = -1;
    private int windowFlag = -1;
    private boolean lightStatusBar;

    /**
     * Bound to the main looper, so a delayed hide always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_SYSTEM_UI) {
                hideSystemUi();
            }
        }
    };

    private SystemUiUtil() {

    }

    public static SystemUiUtil getInstance() {
        if (instance == null) {
            instance = new SystemUiUtil();
        }
        return instance;
    }

    /**
     * Points at the new activity and reapplies the current enabled state, which outlives any
     * single activity.
     */
    public void onCreate(Activity activity) {
        activityReference = new WeakReference<>(activity);

        if (enabled) {
            addSystemUiChangeListener();
            hideSystemUi();
        } else {
            removeSystemUiChangeListener();
            showSystemUi();
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Cancels any pending hide first, so a resume always waits the full delay before hiding.
     */
    public void onResume() {
        removeHideSystemUiMessage();
        if (enabled) {
            sendHideSystemUiMessage();
        }
    }

    public void onTouch(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    sendHideSystemUiMessage();
                }
            }
        }
    }

    private void addSystemUiChangeListener() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // When the bars show again, the pending hide is dropped and a fresh delayed one is
            // queued. Any other visibility change only cancels the pending hide.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                removeHideSystemUiMessage();
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    sendHideSystemUiMessage();
                }
            });
        }
    }

    private Activity getActivity() {
        if (activityReference == null) {
            return null;
        }
        return activityReference.get();
    }

    private void removeSystemUiChangeListener() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {});
        }
    }

    private void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();

                if (systemUiVisibility == -1) {
                    systemUiVisibility = decorView.getWindowSystemUiVisibility();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE;
                    if (lightStatusBar) {
                        flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(flag);
                } else {
                    int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(flag);
                }

                // From Android P the window also lays out into short-edge display cutouts. Errors
                // here are swallowed, so the flags set above still stand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        window.setAttributes(lp);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        }
    }

    private void showSystemUi() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && systemUiVisibility != -1) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    private void sendHideSystemUiMessage() {
        // At most one hide is pending, and a queued one keeps its time. For example, with delay
        // 5000, touches at t=0 and t=3000 give one hide at t=5000.
        if (!handler.hasMessages(HIDE_SYSTEM_UI)) {
            handler.sendEmptyMessageDelayed(HIDE_SYSTEM_UI, delay);
        }
    }

    private void removeHideSystemUiMessage() {
        if (handler.hasMessages(HIDE_SYSTEM_UI)) {
            handler.removeMessages(HIDE_SYSTEM_UI);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Applies the change immediately. Disabling also cancels a queued hide, so the bars are not
     * hidden again after being restored.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            addSystemUiChangeListener();
            hideSystemUi();
        } else {
            removeHideSystemUiMessage();
            removeSystemUiChangeListener();
            showSystemUi();
        }
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    /**
     * Default wait of five seconds, in the milliseconds that sendEmptyMessageDelayed takes.
     */
    private static final long HIDE_SYSTEM_UI_DELAY = 5000;
    private static final int HIDE_SYSTEM_UI = 3001;
}

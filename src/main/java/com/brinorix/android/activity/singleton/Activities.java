package com.brinorix.android.activity.singleton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.application.Applications;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The current Activity of this process, and starting Activities from anywhere. Applications
 * attaches the launcher Activity on its create and resume, and detaches it after its destroy; the
 * launcher hands its onActivityResult to {@link #onActivityResult(int, int, Intent)}.
 */
public class Activities {
    private static final Activities ourInstance = new Activities();

    private WeakReference<Activity> activityReference;
    private final Map<Integer, ActivityResultReceiver> receivers = new HashMap<>();

    public static Activities getInstance() {
        return ourInstance;
    }

    private Activities() {
    }

    public synchronized void attach(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public synchronized void detach(Activity activity) {
        if (activityReference != null && activityReference.get() == activity) {
            activityReference = null;
        }
    }

    /**
     * @return the current Activity, or null when none is alive (service mode).
     */
    public synchronized Activity getActivity() {
        return activityReference != null ? activityReference.get() : null;
    }

    /**
     * @return the current Activity, else the Application.
     */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : Applications.getInstance().getContext();
    }

    public void start(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // No Activity to start from: a new task is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * The receiver gets the result through onActivityResult. Without a current Activity the
     * intent is started in a new task and no result comes back.
     */
    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        Activity activity = getActivity();
        if (activity != null) {
            synchronized (receivers) {
                receivers.put(requestCode, receiver);
            }
            activity.startActivityForResult(intent, requestCode);
        } else {
            start(intent);
        }
    }

    /**
     * Called by the launcher Activity's onActivityResult; the receiver waiting on this request
     * code gets the result once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultReceiver receiver;
        synchronized (receivers) {
            receiver = receivers.remove(requestCode);
        }
        if (receiver != null) {
            receiver.onActivity(requestCode, resultCode, data);
        }
    }
}

package com.brinorix.android.application;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.application.observer.ServiceObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the gathered observers and fans every hook of the Application, the launcher Activity and
 * the framework Service out to them, in the order they were gathered. A boolean hook answers true
 * once an observer consumed the event; the observers after it are not asked.
 */
public class Applications {
    private static final Applications ourInstance = new Applications();

    private final List<ApplicationObserver> applicationObservers = new CopyOnWriteArrayList<>();
    private final List<ActivityObserver> activityObservers = new CopyOnWriteArrayList<>();
    private final List<ServiceObserver> serviceObservers = new CopyOnWriteArrayList<>();

    private Application application;

    public static Applications getInstance() {
        return ourInstance;
    }

    private Applications() {
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    // -------------------------------------------------------
    // gathering: an observer of a class already gathered is not added again, so a recreated
    // Activity or Service may gather every time it is created.
    // -------------------------------------------------------

    public void addApplicationObserver(ApplicationObserver observer) {
        add(applicationObservers, observer);
    }

    public void addActivityObserver(ActivityObserver observer) {
        add(activityObservers, observer);
    }

    public void addServiceObserver(ServiceObserver observer) {
        add(serviceObservers, observer);
    }

    private static <T> void add(List<T> list, T observer) {
        if (observer == null) return;
        synchronized (list) {
            for (T item : list) {
                if (item.getClass() == observer.getClass()) return;
            }
            list.add(observer);
        }
    }

    // -------------------------------------------------------
    // Application
    // -------------------------------------------------------

    public void beforeAttachBaseContext(Application application, Context base) {
        this.application = application;
        for (ApplicationObserver observer : applicationObservers) {
            observer.beforeAttachBaseContext(application, base);
        }
    }

    public void afterAttachBaseContext(Application application, Context base) {
        for (ApplicationObserver observer : applicationObservers) {
            observer.afterAttachBaseContext(application, base);
        }
    }

    public void beforeCreate(Application application) {
        this.application = application;
        for (ApplicationObserver observer : applicationObservers) {
            observer.beforeCreate(application);
        }
    }

    public void afterCreate(Application application) {
        for (ApplicationObserver observer : applicationObservers) {
            observer.afterCreate(application);
        }
    }

    // -------------------------------------------------------
    // Activity
    // -------------------------------------------------------

    public void beforeCreate(Activity activity) {
        Activities.getInstance().attach(activity);
        for (ActivityObserver observer : activityObservers) {
            observer.beforeCreate(activity);
        }
    }

    public void afterCreate(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterCreate(activity);
        }
    }

    public void beforeResume(Activity activity) {
        Activities.getInstance().attach(activity);
        for (ActivityObserver observer : activityObservers) {
            observer.beforeResume(activity);
        }
    }

    public void afterResume(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterResume(activity);
        }
    }

    public void beforePause(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.beforePause(activity);
        }
    }

    public void afterPause(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterPause(activity);
        }
    }

    public void beforeDestroy(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.beforeDestroy(activity);
        }
    }

    public void afterDestroy(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterDestroy(activity);
        }
        Activities.getInstance().detach(activity);
    }

    public void afterNewIntent(Activity activity, Intent intent) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterNewIntent(activity, intent);
        }
    }

    public void afterConfigChange(Activity activity, Configuration newConfig) {
        for (ActivityObserver observer : activityObservers) {
            observer.afterConfigChange(activity, newConfig);
        }
    }

    public boolean onBackPressed(Activity activity) {
        for (ActivityObserver observer : activityObservers) {
            if (observer.onBackPressed(activity)) return true;
        }
        return false;
    }

    public boolean beforeDispatchKeyEvent(Activity activity, KeyEvent event) {
        for (ActivityObserver observer : activityObservers) {
            if (observer.beforeDispatchKeyEvent(activity, event)) return true;
        }
        return false;
    }

    public boolean beforeDispatchTouchEvent(Activity activity, MotionEvent event) {
        for (ActivityObserver observer : activityObservers) {
            if (observer.beforeDispatchTouchEvent(activity, event)) return true;
        }
        return false;
    }

    // -------------------------------------------------------
    // Service
    // -------------------------------------------------------

    public void beforeCreate(Service service) {
        for (ServiceObserver observer : serviceObservers) {
            observer.beforeCreate(service);
        }
    }

    public void afterCreate(Service service) {
        for (ServiceObserver observer : serviceObservers) {
            observer.afterCreate(service);
        }
    }

    public void beforeDestroy(Service service) {
        for (ServiceObserver observer : serviceObservers) {
            observer.beforeDestroy(service);
        }
    }

    public void afterDestroy(Service service) {
        for (ServiceObserver observer : serviceObservers) {
            observer.afterDestroy(service);
        }
    }

    /**
     * @return the first non-null binder an observer gives for this intent, or null.
     */
    public IBinder onBind(Service service, Intent intent) {
        for (ServiceObserver observer : serviceObservers) {
            IBinder binder = observer.onBind(service, intent);
            if (binder != null) return binder;
        }
        return null;
    }

    /**
     * Every observer is told; true when any of them answered true.
     */
    public boolean onRebind(Service service, Intent intent) {
        boolean result = false;
        for (ServiceObserver observer : serviceObservers) {
            result |= observer.onRebind(service, intent);
        }
        return result;
    }

    /**
     * Every observer is told; true (onRebind wanted later) when any of them answered true.
     */
    public boolean onUnbind(Service service, Intent intent) {
        boolean result = false;
        for (ServiceObserver observer : serviceObservers) {
            result |= observer.onUnbind(service, intent);
        }
        return result;
    }
}

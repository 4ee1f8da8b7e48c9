package com.brinorix.android.application;

import com.brinorix.android.application.observer.ApplicationObserver;

/**
 * Hands each observer to {@link Applications}. Called from the Application's constructor, before
 * any Context exists.
 */
public class GatherApplicationObserversExecutor {
    public void shoot(ApplicationObserver observer) {
        Applications.getInstance().addApplicationObserver(observer);
    }
}

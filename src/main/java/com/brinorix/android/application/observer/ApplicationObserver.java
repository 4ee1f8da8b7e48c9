package com.brinorix.android.application.observer;

import android.app.Application;
import android.content.Context;

/**
 * Hooks around the Application's own steps. Every hook does nothing; a library overrides those it
 * needs.
 */
public abstract class ApplicationObserver {
    public void beforeAttachBaseContext(Application application, Context base) {
    }

    public void afterAttachBaseContext(Application application, Context base) {
    }

    public void beforeCreate(Application application) {
    }

    public void afterCreate(Application application) {
    }
}

/*
 * Registers library observers while the Application object is being constructed, then wraps the
 * two system lifecycle steps with before and after calls on the Applications singleton so those
 * libraries can run code on either side of each step. Android constructs the Application before it
 * calls attachBaseContext and then onCreate, so the observers are already gathered when the first
 * hook fires.
 */
package com.brinorix.android.boilerplate;

import android.app.Application;
import android.content.Context;

import com.brinorix.android.application.Applications;
import com.brinorix.android.application.GatherApplicationObserversExecutor;
import com.brinorix.android.stat.LibraryApplicationObserver;

public class BoilerplateApplication extends Application {


    /**
     * Application init
     */
    public BoilerplateApplication() {

        // Auto library initial
        gatherApplicationObservers();
    }

    /**
     * Hook and initial with application
     */
    @Override
    public void onCreate() {

        // Library control point
        Applications.getInstance().beforeCreate(this);

        // Android system invoke
        super.onCreate();

        // Library control point
        Applications.getInstance().afterCreate(this);
    }

    /**
     * Hook and arrow with application
     */
    @Override
    protected void attachBaseContext(Context base) {

        // Library control point
        Applications.getInstance().beforeAttachBaseContext(this, base);

        // Android system invoke
        super.attachBaseContext(base);

        // Library control point
        Applications.getInstance().afterAttachBaseContext(this, base);
    }

    /**
     * Feeds the observer from each of five library packages into one executor, with each get()
     * handing over that library's observer object. Only the libraries listed here are gathered by
     * this class.
     */
    private void gatherApplicationObservers() {
        GatherApplicationObserversExecutor executor = new GatherApplicationObserversExecutor();
        executor.shoot(new LibraryApplicationObserver().get());
        executor.shoot(new com.brinorix.android.push.LibraryApplicationObserver().get());
        executor.shoot(new com.brinorix.android.umeng_push.LibraryApplicationObserver().get());
        executor.shoot(new com.brinorix.android.density_util.LibraryApplicationObserver().get());
        executor.shoot(new com.brinorix.android.shell.LibraryApplicationObserver().get());
    }

}

/*
 * When an activity is created, this registers the Media library entry and a new mediaplayerlable
 * tag listener, then initializes MediaPlayers with that activity. When the activity is destroyed,
 * it destroys MediaPlayers. MediaPlayers initializes only once until destroyed, so a second
 * afterCreate before a destroy does not repeat its setup.
 */
package com.brinorix.android.media;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.mini_app.MiniAppTags;

public class LibraryActivityObserver extends ActivityObserver implements
        IAutoArrow<ActivityObserver>
{
    @Override
    public void afterCreate(Activity a)
    {
        super.afterCreate(a);
        LibraryViewer.getInstance().add("Media", "1.0.16");

        MiniAppTags.getInstance().addTag("mediaplayerlable", new MediaWebViewTagListener());

        MediaPlayers.getInstance().init(a);
    }

    @Override
    public void beforeDestroy(Activity a)
    {
        super.beforeDestroy(a);
        MediaPlayers.getInstance().destroy(a);
    }

    @Override
    public ActivityObserver get()
    {
        return this;
    }
 }

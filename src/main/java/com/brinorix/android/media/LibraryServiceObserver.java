/*
 * When a service is created, this registers the Media library entry and a new mediaplayerlable tag
 * listener, then initializes MediaPlayers with that service. When the service is destroyed, it
 * destroys MediaPlayers. MediaPlayers initializes only once until destroyed, so a repeated
 * afterCreate before a destroy does not repeat its setup.
 */
package com.brinorix.android.media;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.mini_app.MiniAppTags;

public class LibraryServiceObserver extends ServiceObserver implements
        IAutoArrow<ServiceObserver>
{
    @Override
    public void afterCreate(Service s)
    {
        super.afterCreate(s);
        LibraryViewer.getInstance().add("Media", "1.0.16");

        MiniAppTags.getInstance().addTag("mediaplayerlable", new MediaWebViewTagListener());

        MediaPlayers.getInstance().init(s);
    }

    @Override
    public void beforeDestroy(Service s)
    {
        super.beforeDestroy(s);
        MediaPlayers.getInstance().destroy(s);
    }

    @Override
    public ServiceObserver get()
    {
        return this;
    }
 }

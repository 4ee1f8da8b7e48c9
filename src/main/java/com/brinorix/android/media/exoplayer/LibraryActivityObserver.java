/*
 * Ties the ExoPlayer singleton to the activity lifecycle. On creation it gets the activity as its
 * Context; once the lifecycle step named by the MediaPlayers library name is reached, it is
 * registered as the media player. On destruction all its players are released.
 */
package com.brinorix.android.media.exoplayer;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.media.MediaPlayers;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        ExoPlayer.getInstance().init(activity);

        LifeCycleManager.getInstance()
                .wait(MediaPlayers.getInstance().getLibraryName())
                .then(() -> MediaPlayers.getInstance().setMediaPlayer(ExoPlayer.getInstance()));
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        ExoPlayer.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}

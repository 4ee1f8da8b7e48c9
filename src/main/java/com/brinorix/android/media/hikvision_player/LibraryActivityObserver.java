/*
 * Hooks the Hikvision player into the activity lifecycle. Each created activity re-runs player
 * init and, when MediaPlayers has no player name set, registers HikvisionPlayer as the media
 * player. A static count of live activities lets the last destroy release every player and finish
 * the SDK.
 */
package com.brinorix.android.media.hikvision_player;

import android.app.Activity;
import android.text.TextUtils;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.media.MediaPlayers;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    /**
     * Static, so the count is shared by all observer instances. It is raised in afterCreate and
     * lowered in beforeDestroy.
     */
    private static int sActivityCount;

    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        sActivityCount++;
        HikvisionPlayer.getInstance().init(activity);
        if (TextUtils.isEmpty(MediaPlayers.getInstance().getPlayer())) {
            MediaPlayers.getInstance().setMediaPlayer(HikvisionPlayer.getInstance());
        }
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        // The last activity being destroyed releases all players and finishes the SDK.
        if (--sActivityCount <= 0) {
            // Keeps the count from going negative after a destroy that had no matching create.
            sActivityCount = 0;
            HikvisionPlayer.getInstance().destroy(activity);
        }
    }
}

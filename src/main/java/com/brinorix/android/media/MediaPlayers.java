/*
 * Holds one pluggable MediaPlayerInterface and one MediaUiInterface, and forwards playback,
 * release and player-piece UI calls to them. Each call does nothing while the matching field is
 * null. Initialization waits for the Save library, announces itself under the name MediaPlayers,
 * then waits for WorkManager and schedules a recurring player reload. Before start, URLs pass
 * through autoChangeSubstream. The chosen player name is stored through Save.
 */
package com.brinorix.android.media;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.block.Box;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.save.Save;
import com.brinorix.android.work_manager.WorkManager;
import com.brinorix.android.work_manager.config.WorkConfig;
import com.brinorix.android.work_manager.worker.Worker;


public class MediaPlayers extends InitializableObject
{
    private MediaPlayerInterface<?> mediaPlayer;
    private MediaUiInterface mediaUiInterface;
    private static MediaPlayers instance;
    private final String TAG = "MediaPlayers";

    /**
     * Created lazily without locking. Every caller shares this one instance and its player and UI
     * fields.
     */
    public static MediaPlayers getInstance()
    {
        if (instance == null)
        {
            instance = new MediaPlayers();
        }
        return instance;
    }

    /**
     * 设置播放器实例，用于播放指定地址视频
     *
     * @param mediaPlayer 播放器
     */
    public void setMediaPlayer(MediaPlayerInterface<?> mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void doInitialWork(Context c)
    {
        // The context argument is not used here. The scheduled task later reads the package name
        // from the context that init stored weakly.
        LifeCycleManager.getInstance().wait(Save.getInstance().getLibraryName()).then(() ->
        {
            // Anything waiting on the name MediaPlayers is released only after the Save library is
            // ready.
            LifeCycleManager.getInstance().notify(getLibraryName());

            startScheduledTasks();
        });
    }

    @Override
    protected void doDestroyWork(Context c)
    {

    }

    public String getLibraryName()
    {
        return TAG;
    }

    public void start(String widgetId, String url, Surface surface, Rect rect,
                      OnPlayerCallback callback)
    {
        if (mediaPlayer != null)
        {
            // The player receives the address as rewritten by autoChangeSubstream, not necessarily
            // the one passed in.
            mediaPlayer.start(widgetId, autoChangeSubstream(url), surface, rect, callback);
        }
    }

    public void stop(final String widgetId)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.stop(widgetId);
        }
    }

    private void startScheduledTasks()
    {
        LifeCycleManager.getInstance().wait(WorkManager.getInstance().getLibraryName()).then(() ->
        {
            // delay and period are both 15 * 60 * 1000 = 900000 ms. The first reload runs fifteen
            // minutes after scheduling and then every fifteen minutes. The app id comes from
            // getContext, which needs the context stored by init to still be reachable.
            WorkManager.getInstance().add(new Worker()
            {
                @Override
                public void start()
                {

                }

                @Override
                public void doWork()
                {
                    // Checked on every run, so a player set after scheduling is still reloaded,
                    // and a run with no player is skipped.
                    if (mediaPlayer != null)
                    {
                        Logs.get().i("执行十五分钟自动重新刷新视频");
                        mediaPlayer.reload();
                    }
                }

                @Override
                public void stop()
                {

                }
            }, WorkConfig.create()
                    .appId(getContext().getPackageName())
                    .taskName("autoReload")
                    .delay(15 * 60 * 1000)
                    .period(15 * 60 * 1000)
                    .build());
        });
    }

    public void releasePlayer(String widgetId)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.releasePlayer(widgetId);
        }
    }

    /**
     * Null or empty names are ignored, so the stored value stays as it was.
     */
    public void savePlayer(String player)
    {
        try
        {
            if(!TextUtils.isEmpty(player))
            {
                Save.getInstance().set("player", player);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Returns VLCPlayer when nothing was saved or when reading the store throws.
     */
    public String getPlayer()
    {
        try
        {
            return Save.getInstance().getString("player", "VLCPlayer");
        }
        catch (Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
        return "VLCPlayer";
    }

    /**
     * Without a player, the code itself comes back as text, so 404 gives "404".
     */
    public String getMessageByErrorCode(int error)
    {
        if (mediaPlayer != null)
        {
            return mediaPlayer.getMessageByErrorCode(error);
        }
        return String.valueOf(error);
    }

    public void setMediaUiInterface(MediaUiInterface mediaUiInterface)
    {
        this.mediaUiInterface = mediaUiInterface;
    }

    public void clearMediaUiInterface()
    {
        mediaUiInterface = null;
    }

    public void showPlayerPiece(String mediaUrl, String title, Box box)
    {
        if(mediaUiInterface != null)
        {
            mediaUiInterface.showPlayerPiece(mediaUrl, title, box);
        }
    }

    public void hidePlayerPiece()
    {
        if(mediaUiInterface != null)
        {
            mediaUiInterface.hidePlayerPiece();
        }
    }

    /**
     * For example, /Streaming/Channels/101 contains the path and ends in 01, so it becomes
     * /Streaming/Channels/102. A URL ending in 02 or anything else is returned unchanged, and so
     * is null or empty input.
     */
    private String autoChangeSubstream(String url)
    {
        try
        {
            if (!TextUtils.isEmpty(url) &&
                    url.contains("/Streaming/Channels/") &&
                    url.endsWith("01"))
            {
                url = url.substring(0, url.length() - 2) + "02";
            }
        }
        catch (Exception ignored)
        {

        }
        return url;
    }
}

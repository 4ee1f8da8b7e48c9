/*
 * Drives Hikvision HatomPlayer instances through the app's media-player interface, keeping one
 * player per caller-chosen id in a process-wide singleton. init stores the application context and
 * starts the SDK. start must come after init, because start returns silently while no context is
 * stored. start stops any player under the same id, builds the new player on the UI thread and
 * launches playback on a background thread, while stop and releasePlayer remove an entry and
 * release it in the background. reload restarts every stream after a delay, destroy releases all
 * players and shuts the SDK down, and the id map is touched from the caller's thread, UI-thread
 * tasks and delayed tasks.
 */
package com.brinorix.android.media.hikvision_player;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.hikvision.hatomplayer.DefaultHatomPlayer;
import com.hikvision.hatomplayer.HatomPlayerSDK;
import com.hikvision.hatomplayer.PlayConfig;
import com.brinorix.android.application.Applications;
import com.brinorix.android.camera_client.surface_holder.SurfaceHolder;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.media.MediaPlayerInterface;
import com.brinorix.android.media.OnPlayerCallback;

import java.util.HashMap;
import java.util.Map;

public class HikvisionPlayer implements MediaPlayerInterface<DefaultHatomPlayer> {

    private final String TAG = "HikvisionPlayer";
    private static HikvisionPlayer instance = null;
    /**
     * Maps player id to its model. Entries are added only inside start's UI task and removed by
     * stop or destroy, so an id is absent from the map between start returning and that task
     * running.
     */
    private final Map<String, HatomPlayerModel> mediaPlayers = new HashMap<>();
    private Context context;

    private HikvisionPlayer() {

    }

    public static HikvisionPlayer getInstance() {
        if (instance == null) {
            instance = new HikvisionPlayer();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        // The application context is kept instead of the caller's. A null argument clears it,
        // which makes every later start return early.
        this.context = context != null ? context.getApplicationContext() : null;
        try {
            // The SDK is initialized with the application from Applications, not with the passed
            // context. Failures are logged rather than rethrown.
            HatomPlayerSDK.init(Applications.getInstance().getApplication(), null, false);
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * 销毁：释放所有播放器
     *
     * @param context
     */
    @Override
    public void destroy(Context context) {
        // This releases every player and then calls finishLib. It runs when the last observed
        // activity or any observed service is destroyed, so players started elsewhere end too.
        try {
            if (!mediaPlayers.isEmpty()) {
                for (HatomPlayerModel model : mediaPlayers.values()) {
                    if (model != null && model.player != null) {
                        // Here stop and release run synchronously on the calling thread, unlike
                        // releasePlayer(DefaultHatomPlayer), which posts them to a background
                        // thread.
                        model.player.stop();
                        model.player.release();
                    }
                }
                mediaPlayers.clear();
            }
            // finishLib runs even when the map was already empty.
            HatomPlayerSDK.finishLib();
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * 启动视频流：开始播放
     *
     * @param playerId       播放器ID
     * @param url            播放地址
     * @param surface        播放控件
     * @param rect           画面区域
     * @param onPlayerCallback
     */
    @Override
    public void start(String playerId, String url, Surface surface, Rect rect, OnPlayerCallback onPlayerCallback) {
        // The try covers only the work before the UI task is posted. Exceptions thrown inside that
        // task are not caught here.
        try {
            Logs.get().i("开始播放视频流，视频流地址为：" + url);
            // A missing context, surface, id or URL ends the call with no callback, so
            // onPlayerCallback is never told of the rejection.
            if (context == null || context.getApplicationContext() == null || surface == null || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(url))
                return;

            // 地址校验：消除空格
            final String videoUrl = url.replaceAll(" ", "");

            // 释放已有的同ID播放对象，防止新建的时候，同时运行造成异常情况
            stop(playerId);

            // 切换到UI线程
            Executors.getInstance().ui(() -> {
                // 创建数据模型实例化，并设置数据
                final HatomPlayerModel model = new HatomPlayerModel();
                // The model is filled and stored only on the UI thread, after stop(playerId) has
                // already removed any older entry for this id.
                model.playerId = playerId;
                model.videoUrl = videoUrl;
                model.surface = surface;
                model.rect = rect;
                model.onPlayerCallback = onPlayerCallback;

                // 创建播放对象，并传入surface
                final DefaultHatomPlayer player = new DefaultHatomPlayer();
                model.player = player;
                // The Surface is wrapped in the app's SurfaceHolder before the data source and
                // config are applied.
                player.setSurfaceHolder(new SurfaceHolder(surface));

                // 设置数据源
                player.setDataSource(videoUrl, null);

                // 设置默认配置信息：启动
                setDefaultConfig(videoUrl, player, onPlayerCallback);
                // Playback starts on a background thread only after setDefaultConfig has installed
                // the status callback, so early status events still reach onPlayerCallback.
                // setDefaultConfig receives videoUrl in its playerId parameter, so its error log
                // names the stream address.
                Executors.getInstance().background(player::start);

                // 添加到集合
                HatomPlayerModel previous = mediaPlayers.put(playerId, model);
                // put can return an entry stored after this call's stop ran. For example, two
                // quick starts for one id both find the map empty; the first UI task stores player
                // A, and the second task's put returns A, which is then released so only the
                // newest player keeps the id.
                if (previous != null && previous != model && previous.player != null) {
                    releasePlayer(previous.player);
                }
            });
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * 停止视频流：暂停播放
     *
     * @param playerId 播放器ID
     */
    @Override
    public void stop(String playerId) {
        try {
            // Empty ids are ignored. An id not in the map makes remove return null, so a repeated
            // stop does nothing.
            if (!TextUtils.isEmpty(playerId)) {
                // 移除
                HatomPlayerModel model = mediaPlayers.remove(playerId);

                // 释放
                if (model != null && model.player != null) {
                    // Release is posted to a background thread, so the player may still be running
                    // when stop returns.
                    releasePlayer(model.player);
                }
            }
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    @Override
    public void setDefaultConfig(String playerId, DefaultHatomPlayer defaultHatomPlayer, OnPlayerCallback onPlayerCallback) {
        if (defaultHatomPlayer != null) {
            try {
                // 设置默认配置
                PlayConfig playConfig = new PlayConfig();
                // Every player built by start gets hardware decoding and the privateData flag
                // turned on and audio disabled.
                playConfig.hardDecode = true;
                playConfig.privateData = true;
                defaultHatomPlayer.enableAudio(false);
                defaultHatomPlayer.setPlayConfig(playConfig);

                // 播放状态设置：监听流媒体播放状态变化
                defaultHatomPlayer.setPlayStatusCallback((status, errorCode) -> {
                    // Each handled status is forwarded on the UI thread. Statuses other than the
                    // four listed are ignored.
                    switch (status) {
                        case SUCCESS:
                            Executors.getInstance().ui(() -> {
                                if (onPlayerCallback != null) {
                                    onPlayerCallback.onReady();
                                }
                            });
                            break;
                        case FINISH:
                            Executors.getInstance().ui(() -> {
                                if (onPlayerCallback != null) {
                                    onPlayerCallback.onFinish();
                                }
                            });
                            break;
                        case FAILED:
                        case EXCEPTION:
                            Executors.getInstance().ui(() -> {
                                // A null or empty errorCode becomes -1. Otherwise the string is
                                // parsed as a decimal int, so "24373899" gives 24373899, and that
                                // one value is passed as both OnError arguments.
                                int ecd = !TextUtils.isEmpty(errorCode) ? Integer.parseInt(errorCode) : -1;
                                if (onPlayerCallback != null) {
                                    onPlayerCallback.OnError(ecd, ecd);
                                }
                                // playerId holds whatever start passed, which is the stream URL.
                                // The message comes from HikvisionErrorCode, so an unlisted code
                                // prints itself after the '='.
                                Logs.get().e("播放失败，地址：" + playerId + "，错误码：" + errorCode + "=" + HikvisionErrorCode.getErrMsg(errorCode));
                            });
                            break;
                        default:
                            break;
                    }
                });
            } catch (Exception e) {
                printErrorLog(e);
            }
        }
    }

    @Override
    public void releasePlayer(String playerId) {
        // Releasing by id is the same as stop: the map entry is removed and its player released.
        stop(playerId);
    }

    @Override
    public void releasePlayer(DefaultHatomPlayer defaultHatomPlayer) {
        try {
            // The try only covers posting the task, so an exception from stop or release inside
            // the background task is not caught here. This overload does not remove the player
            // from the map.
            Executors.getInstance().background(() -> {
                if (defaultHatomPlayer != null) {
                    defaultHatomPlayer.stop();
                    defaultHatomPlayer.release();
                }
            });
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * 重新加载：停止取流，3秒后重新取流
     */
    @Override
    public void reload() {
        try {
            if (!mediaPlayers.isEmpty()) {
                for (HatomPlayerModel model : mediaPlayers.values()) {
                    // Entries without a player or URL are skipped and keep their current stream.
                    if (model != null && model.player != null && !TextUtils.isEmpty(model.videoUrl)) {
                        final String videoUrl = model.videoUrl;

                        // 停止取流
                        model.player.stopStream();

                        // 重新启动视频流
                        Executors.getInstance().delay(() -> {
                            // The restart is dropped if the id was stopped, restarted or destroyed
                            // within the 3000 ms, because the map then no longer holds this exact
                            // model.
                            if (mediaPlayers.get(model.playerId) != model) {
                                return;
                            }
                            // 重新设置视频地址
                            model.player.setDataSource(videoUrl, null);

                            // 重新视频取流
                            model.player.startStream();

                            Logs.get().i("重新单独开始取流，视频流地址为：" + videoUrl);
                        }, 3000);
                    }
                }
            }
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * Per-id record. Of these fields, only player, videoUrl and playerId are read back, by start,
     * stop, destroy and reload.
     */
    private static class HatomPlayerModel {

        private String playerId;
        private String videoUrl;
        private Rect rect;
        private Surface surface;
        private DefaultHatomPlayer player;
        private OnPlayerCallback onPlayerCallback;
    }

    private void printErrorLog(Exception e) {
        if (e != null) {
            // A null exception is ignored, and a null message is replaced by a fixed text so Log.e
            // gets a non-null message.
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "异常信息为空");
        }
    }

    @Override
    public String getMessageByErrorCode(int code) {
        // The int is turned into its decimal string first. So 24373856 finds its message, and an
        // unknown code such as 5 comes back as "5".
        return HikvisionErrorCode.getErrMsg(String.valueOf(code));
    }
}

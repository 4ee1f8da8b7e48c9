/*
 * Keeps one Media3 player per caller-chosen id, playing low-latency, video-only RTSP onto a given
 * Surface, and exposes it as a single shared instance. init must supply a Context before start
 * does anything. start posts the player build to the UI executor, replaces any player under the
 * same id, and only then stores the new one in mediaPlayers. stop, releasePlayer and destroy
 * remove entries and release their players on the UI executor, while reload restarts every stored
 * entry from its saved settings. Player events reach the caller's OnPlayerCallback through the
 * listener attached in setDefaultConfig.
 */
package com.brinorix.android.media.exoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.media.MediaPlayerInterface;
import com.brinorix.android.media.OnPlayerCallback;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayer implements MediaPlayerInterface<androidx.media3.exoplayer.ExoPlayer> {

    private final String TAG = ExoPlayer.class.getSimpleName();

    /**
     * Maps each player id to its model. It is written from the UI executor in start, and read or
     * cleared by stop, destroy and reload.
     */
    private final Map<String, ExoPlayerModel> mediaPlayers;

    /**
     * Set by init; start returns early while it is null.
     */
    private Context context;

    private static ExoPlayer instance;

    private ExoPlayer() {
        mediaPlayers = new HashMap<>();
    }

    public static ExoPlayer getInstance() {
        if (null == instance) {
            instance = new ExoPlayer();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Releases every stored player on the UI executor and then empties the map. With no players
     * stored it does nothing.
     */
    @Override
    public void destroy(Context context) {
        try {
            if (!mediaPlayers.isEmpty()) {
                for (ExoPlayerModel playerModel : mediaPlayers.values()) {
                    if (null != playerModel) {
                        releasePlayer(playerModel.player);
                    }
                }
                mediaPlayers.clear();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void start(final String playerId, String videoUrl, final Surface surface, final Rect rect, final OnPlayerCallback onPlayerCallback) {
        try {
            Logs.get().i("开始播放视频流，视频流地址为：" + videoUrl);
            if (null == context || null == context.getApplicationContext() || null == surface || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // 不能包含空格
            final String mediaUrl = videoUrl.replaceAll(" ", "");
            ExoPlayerModel exoPlayerModel = new ExoPlayerModel();
            exoPlayerModel.playerId = playerId;
            exoPlayerModel.videoUrl = mediaUrl;
            exoPlayerModel.surface = surface;
            exoPlayerModel.onPlayerCallback = onPlayerCallback;
            // Everything in this task runs on the UI executor. stop runs first, so the earlier
            // player under this id is released before its map entry is replaced.
            Executors.getInstance().ui(() -> {
                //停掉上一个播放器
                stop(playerId);
                // 定义轨道选择信息
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new DefaultTrackSelector.Parameters.Builder(context)
                        // 关闭音频track
                        .setRendererDisabled(C.TRACK_TYPE_AUDIO, true)
                        .build());

                // 自定义LoadControl以优化直播流的缓冲
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(50000, 50000, 2500, 5000)
                        .setBufferDurationsMs(1000, 3000, 500, 1000)
                        .setTargetBufferBytes(C.LENGTH_UNSET)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .build();

                // RTSP 配置 对应 RTSP 源
                RtspMediaSource.Factory rtspFactory = new RtspMediaSource.Factory()
                        // 设置请求超时，避免连接阻塞太久
                        .setTimeoutMs(5000)
                        .setForceUseRtpTcp(true); // 使用 TCP，避免 UDP 丢包问题

                // MediaItem 配置（低延迟优化）
                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(mediaUrl)
                        .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder()
                                // 最大回放速度，加快播放解决延迟
                                .setMaxPlaybackSpeed(3.0f)
                                .build())
                        .build();

                // The source is built directly by the RTSP factory, so its TCP transport and
                // 5-second timeout apply. The DefaultMediaSourceFactory given to the builder below
                // is not used for this item, because setMediaSource bypasses it.
                RtspMediaSource mediaSource = rtspFactory.createMediaSource(mediaItem);

                // 有 HEVC 解码器时仅启用扩展渲染器，否则优先使用扩展渲染器
                int extensionMode = deviceHasHevcDecoder()
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
                // If the device has an HEVC decoder, extension renderers are enabled alongside the
                // platform ones; otherwise extension renderers are tried first. Decoder fallback
                // lets a decoder that fails to start be replaced by the next one that supports the
                // format.
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                        .setExtensionRendererMode(extensionMode)
                        // 启用解码器的降级策略，解码器初始化失败时自动切换到其他解码器
                        .setEnableDecoderFallback(true);

                // 构建播放器
                androidx.media3.exoplayer.ExoPlayer player = new androidx.media3.exoplayer.ExoPlayer.Builder(context)
                        // 轨道选择器
                        .setTrackSelector(trackSelector)
                        // 加载控制
                        .setLoadControl(loadControl)
                        // 渲染器
                        .setRenderersFactory(renderersFactory)
                        //配置 MediaSourceFactory，用于处理不同类型的媒体源
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(context)
                                .setLiveTargetOffsetMs(5000)  // 设置直播目标偏移时间（即直播流延迟）
                        )
                        .build();
                //将 mediaSource 设置为当前播放的媒体源
                player.setMediaSource(mediaSource);
                //将视频渲染到指定的 Surface 上
                player.setVideoSurface(surface);
                //为播放器设置一系列默认配置和监听器
                setDefaultConfig(mediaUrl, player, onPlayerCallback);
                //准备播放器开始播放
                player.prepare();

                // The model is stored only after prepare has been called, so reload and destroy
                // see only players whose setup reached this point.
                exoPlayerModel.player = player;
                mediaPlayers.put(playerId, exoPlayerModel);
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Scans every codec on the device, skips encoders, and returns true at the first decoder that
     * lists the HEVC video MIME type, compared without regard to case. Any Throwable during the
     * scan gives false.
     */
    private boolean deviceHasHevcDecoder() {
        try {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
                if (codecInfo.isEncoder()) continue;
                for (String type : codecInfo.getSupportedTypes()) {
                    if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Removes the entry first and then releases its player on the UI executor, so a second stop
     * with the same id finds nothing. Empty ids and unknown ids are ignored.
     */
    @Override
    public void stop(String playerId) {
        try {
            if (!TextUtils.isEmpty(playerId)) {
                ExoPlayerModel exoPlayerModel = mediaPlayers.remove(playerId);
                if (null != exoPlayerModel && null != exoPlayerModel.player) {
                    releasePlayer(exoPlayerModel.player);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Makes playback start automatically with the volume muted. It also registers a listener that
     * reports readiness, completion, video size and errors to playerCallback, which may be null.
     * start calls it before prepare, so the listener is in place for the first state changes.
     */
    @Override
    public void setDefaultConfig(String videoUrl, final androidx.media3.exoplayer.ExoPlayer exoPlayer, final OnPlayerCallback playerCallback) {
        if (null != exoPlayer) {
            try {
                // 该功能是用来判断是否在准备就绪后立即播放，如果为true，则立即播放
                exoPlayer.setPlayWhenReady(true);
                exoPlayer.setVolume(0);
                exoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // 当mediaPlayer处于准备好状态时
                        if (playbackState == Player.STATE_READY) {
                            // This runs each time the state becomes READY, including after
                            // buffering as well as at first start, so the callback may fire more
                            // than once per player.
                            if (null != playerCallback) {
                                playerCallback.onReady();
                            }
                            // 播放
                            exoPlayer.play();
                        } else if (playbackState == Player.STATE_ENDED) {
                            //视频已播放完成
                            if (null != playerCallback) {
                                playerCallback.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onVideoSizeChanged(VideoSize videoSize) {
                        if (null != playerCallback) {
                            // Only width and height come from the player; the last two arguments
                            // are always 0.
                            playerCallback.onVideoSizeChanged(videoSize.width, videoSize.height, 0, 0);
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        if (null != playerCallback) {
                            // The same error code is passed as both arguments.
                            playerCallback.OnError(error.errorCode, error.errorCode);
                        }
                        // Only for error code 1002, the player moves to its default position and
                        // is prepared again, so playback resumes without the caller rebuilding it.
                        // The callback above has already been told of the error.
                        if (error.errorCode == 1002) {
                            exoPlayer.seekToDefaultPosition();
                            exoPlayer.prepare();
                        }
                        Logs.get().e("播放失败，地址：" + videoUrl + "，错误码：" + error.errorCode + "=" + error.getErrorCodeName() + "，错误信息：" + error.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()), e);
            }
        }
    }

    /**
     * Same as stop(tag): looks the player up by id, removes it and releases it.
     */
    @Override
    public void releasePlayer(String tag) {
        stop(tag);
    }

    @Override
    public void releasePlayer(final androidx.media3.exoplayer.ExoPlayer mediaPlayer) {
        // The stop and release are posted to the UI executor, so they happen after this method
        // returns. A null player is skipped there.
        try {
            Executors.getInstance().ui(() -> {
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void reload() {
        // Calls start for each stored entry. For each id, start schedules a fresh player on the UI
        // executor and releases the current one there.
        try {
            if (!mediaPlayers.isEmpty()) {
                for (ExoPlayerModel playerModel : mediaPlayers.values()) {
                    if (null != playerModel) {
                        start(playerModel.playerId, playerModel.videoUrl, playerModel.surface, playerModel.rect, playerModel.onPlayerCallback);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public String getMessageByErrorCode(int state) {
        // Returns the code itself as text, so 1002 becomes "1002".
        return String.valueOf(state);
    }

    /**
     * Holds what start needs to rebuild a player, plus the player itself, kept per id for stop,
     * destroy and reload.
     */
    private static class ExoPlayerModel {
        private String playerId;
        private String videoUrl;
        private androidx.media3.exoplayer.ExoPlayer player;
        private Surface surface;
        private Rect rect;
        private OnPlayerCallback onPlayerCallback;
    }
}

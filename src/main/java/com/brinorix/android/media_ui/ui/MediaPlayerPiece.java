/*
 * A UI piece that plays a video from an address on a SurfaceView, with a title bar and a loading
 * overlay, keyed in MediaPlayers by a per-instance id. onCreateView wires the back, full-screen
 * and tap-to-toggle-title controls and registers a surface callback. When an address is given, it
 * also starts playback, and the player callbacks update the overlay through the ui executor.
 * Full-screen toggling switches window flags, requested orientation and the player view's 16:9
 * ratio direction. The id is released when the surface is destroyed and again in onDestroy, which
 * also restores the window and orientation.
 */
package com.brinorix.android.media_ui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.constraintlayout.widget.ConstraintSet;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.media.MediaPlayers;
import com.brinorix.android.media.OnPlayerCallback;
import com.brinorix.android.media_ui.R;
import com.brinorix.android.media_ui.databinding.MediaPlayerPieceBinding;

public class MediaPlayerPiece extends ViewPiece<MediaPlayerPieceBinding> {

    private final String address;
    private final String title;
    /**
     * The key used to start and release this piece's player: the construction time in
     * milliseconds, as decimal digits.
     */
    private final String playerId;

    public MediaPlayerPiece(String address, String title) {
        this.address = address;
        this.title = title;
        this.playerId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The superclass call comes first; everything below reads binding.
        super.onCreateView(parent, context);
        Executors.getInstance().ui(() -> {
            // A null or empty title shows as an empty string.
            binding.mediaPlayerPieceTitle.setText(!TextUtils.isEmpty(title) ? title : "");
            binding.mediaPlayerPieceBack.setOnClickListener(v -> remove());
            binding.mediaPlayerPieceFullScreen.setOnClickListener(v -> {
                try {
                    // Activities is queried again on every access; if any link in the chain is
                    // null, the tap does nothing.
                    if (Activities.getInstance().getActivity() == null
                            || Activities.getInstance().getActivity().getResources() == null
                            || Activities.getInstance().getActivity().getResources().getConfiguration() == null) {
                        return;
                    }
                    // Portrait counts as not full screen, so it switches the icon to the cancel
                    // image and enters full screen. Any other orientation value exits full screen
                    // and restores the normal icon.
                    if (Activities.getInstance().getActivity().getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_PORTRAIT) {
                        binding.mediaPlayerPieceFullScreen.setBackgroundResource(R.mipmap.ic_cancle_full_screen);
                        startFullScreen(Activities.getInstance().getActivity());
                    } else {
                        binding.mediaPlayerPieceFullScreen.setBackgroundResource(R.mipmap.ic_full_screen);
                        exitFullScreen(Activities.getInstance().getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            binding.mediaPlayerPiecePlayerClickView.setOnClickListener(v -> {
                try {
                    // The animation is set before the visibility change, so the title bar slides
                    // while it hides or reappears.
                    if (binding.mediaPlayerPieceTitleView.getVisibility() == View.VISIBLE) {
                        binding.mediaPlayerPieceTitleView.setAnimation(moveToViewTop());
                        binding.mediaPlayerPieceTitleView.setVisibility(View.GONE);
                    } else {
                        binding.mediaPlayerPieceTitleView.setAnimation(moveToViewLocation());
                        binding.mediaPlayerPieceTitleView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // No player is started without a surface holder or when the address is null or empty.
            if (binding.mediaPlayerPieceSurface.getHolder() != null) {
                binding.mediaPlayerPieceSurface.getHolder().addCallback(callback);
                if (!TextUtils.isEmpty(address)) {
                    // The Surface and its frame are read once, here; the holder callback reacts
                    // only to destruction, so later surface changes are not passed to the player.
                    MediaPlayers.getInstance()
                            .start(playerId, address, binding.mediaPlayerPieceSurface.getHolder().getSurface(),
                                    binding.mediaPlayerPieceSurface.getHolder().getSurfaceFrame(), new OnPlayerCallback() {
                                @Override
                                public void onReady() {
                                    Executors.getInstance().ui(() -> {
                                        // Callbacks are posted to the ui executor, and each one
                                        // checks binding for null before touching views.
                                        if (binding != null) {
                                            binding.mediaPlayerPieceLoadingView.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    Executors.getInstance().ui(() -> {
                                        if (binding != null) {
                                            binding.mediaPlayerPieceLoadingView.setVisibility(View.VISIBLE);
                                            // On finish, the overlay comes back with a "playback
                                            // complete" text instead of the spinner content.
                                            binding.mediaPlayerPieceLoadingText.setText("播放完毕");
                                        }
                                    });
                                }

                                @Override
                                public void OnError(int errorCode, int extra) {
                                    Executors.getInstance().ui(() -> {
                                        if (binding != null) {
                                            binding.mediaPlayerPieceLoadingView.setVisibility(View.VISIBLE);
                                            String error = MediaPlayers.getInstance().getMessageByErrorCode(errorCode);
                                            // With no mapped message, it falls back to code=extra;
                                            // for example, errorCode 1 and extra -1004 show
                                            // "1=-1004".
                                            if (TextUtils.isEmpty(error)) {
                                                error = errorCode + "=" + extra;
                                            }
                                            binding.mediaPlayerPieceLoadingText.setText("播放失败，错误信息：" + error);
                                        }
                                    });
                                }

                                // Video size is ignored; the player's shape comes only from the
                                // 16:9 ratio constraint.
                                @Override
                                public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                                }
                            });
                }
            }
        });
    }

    private void startFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is forced even if the device is held upright; exitFullScreen hands the choice
        // back with UNSPECIFIED.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootView);
        // "w,16:9" derives the width from the height, so a player 1080 tall becomes 1920 wide.
        constraintSet.setDimensionRatio(binding.mediaPlayerPiecePlayerView.getId(), "w,16:9");
        // beginDelayedTransition must come before applyTo so the constraint change animates
        // instead of jumping.
        TransitionManager.beginDelayedTransition(binding.rootView);
        constraintSet.applyTo(binding.rootView);
    }

    private void exitFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootView);
        // "h,16:9" derives the height from the width, so a player 1080 wide becomes about 608
        // tall.
        constraintSet.setDimensionRatio(binding.mediaPlayerPiecePlayerView.getId(), "h,16:9");
        TransitionManager.beginDelayedTransition(binding.rootView);
        constraintSet.applyTo(binding.rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flags and orientation are reset whether or not full screen was entered, using the
        // activity Activities reports now.
        if (Activities.getInstance().getActivity() != null) {
            if (Activities.getInstance().getActivity().getWindow() != null) {
                Activities.getInstance().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            Activities.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // This runs even if surfaceDestroyed already released the same id, so releasePlayer can be
        // called twice for one player.
        MediaPlayers.getInstance().releasePlayer(playerId);
    }

    @Override
    protected Class<MediaPlayerPieceBinding> getBindingClass() {
        return MediaPlayerPieceBinding.class;
    }

    /**
     * 移动View的位置动画
     */
    private TranslateAnimation moveToViewTop() {
        // The view slides from its place to one full own height above it (toY -1.0 relative to
        // itself) over 200 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(200);
        return mHiddenAction;
    }

    private TranslateAnimation moveToViewLocation() {
        // This is the reverse of moveToViewTop: it starts one own height above and ends in place,
        // also over 200 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(200);
        return mHiddenAction;
    }

    /**
     * Only destruction acts; the created and changed hooks are empty, so a recreated surface does
     * not restart playback.
     */
    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MediaPlayers.getInstance().releasePlayer(playerId);
        }
    };
}

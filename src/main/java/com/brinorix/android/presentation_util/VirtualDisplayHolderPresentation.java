/*
 * Shows, on a given display, a single full-screen transparent SurfaceView kept above the window.
 * Surface creation and destruction go to the Callback set through setCallback, and every touch
 * goes to the OnTouchListener from setTouchListener instead of normal view dispatch.
 */
package com.brinorix.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

class VirtualDisplayHolderPresentation extends Presentation {

    public interface Callback {
        void onCreated(SurfaceView surfaceView);

        void onDestroyed(SurfaceView surfaceView);
    }

    /**
     * Passes on the surface view itself rather than the holder; both events are dropped while no
     * callback is set.
     */
    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (callback != null) {
                callback.onCreated(surfaceView);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (callback != null) {
                callback.onDestroyed(surfaceView);
            }
        }
    };

    private SurfaceView surfaceView;
    private Callback callback;
    private OnTouchListener onTouchListener;

    public VirtualDisplayHolderPresentation(Context context, Display display) {
        super(context, display, R.style.presentation_util_AppTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // This Activity should remain focused
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A transparent decor background lets only the surface content show.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        // The view is built once, so a repeated onCreate keeps the existing view and content.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Removing before adding keeps the callback registered on the holder at most once.
            surfaceView.getHolder().removeCallback(surfaceHolderCallback);
            surfaceView.getHolder().addCallback(surfaceHolderCallback);
            surfaceView.setZOrderOnTop(true); //设置surfaceview处于Window的最上层
            // A transparent format together with top z-order leaves undrawn areas see-through.
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            setContentView(surfaceView);
        }
        System.out.println("PresentationUtil create virtual display presentation.");
    }
    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no listener, every event is reported unhandled and none reaches the content view.
        return onTouchListener != null && onTouchListener.onTouch(event);
    }

}

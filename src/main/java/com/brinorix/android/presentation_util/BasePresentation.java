/*
 * Hosts a Presentation on a secondary display whose content is an empty full-size FrameLayout
 * styled by the library theme. It reports its start and stop to one optional PresentationListener
 * as shown and hidden events that carry that root view. A touch goes first to an optional handler
 * that may consume it, then to the keyboard helper singleton, then to normal dispatch. When an
 * owner activity is set, the back key is offered to the application layer before the default
 * handling runs.
 */
package com.brinorix.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinorix.android.application.Applications;

import java.lang.reflect.Method;

public class BasePresentation extends Presentation {

    /**
     * May be null; each lifecycle callback checks it before use.
     */
    private final PresentationListener listener;

    /**
     * Optional handler; while null, every touch goes straight to the keyboard helper and default
     * dispatch.
     */
    private OnTouchListener onTouchListener;

    /**
     * Stays null until onCreate builds it, so getRootView returns null before creation.
     */
    private ViewGroup rootView;

    public BasePresentation(Context context, Display display, PresentationListener listener) {
        super(context, display, R.style.presentation_util_AppTheme);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API levels above 26 does the window stop taking input focus, lay out without
        // screen limits and get a transparent decor background.
        if(Build.VERSION.SDK_INT > 26){
            Window window = this.getWindow();
            if(window != null){
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // transparent background
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
        }

        rootView = new FrameLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // Initialized only after the root view is set as content; dispatchTouchEvent later
        // forwards every unconsumed touch to this same singleton.
        PresentationKeyboardUtil.getInstance().init(this);
        System.out.println("PresentationUtil create base presentation.");
    }

    /*
     ***************************************************************************
     ********************* Activity life cycle methods.
     ***************************************************************************
     */

    @Override
    protected void onStop() {
        // Hidden is reported before super.onStop, while shown is reported after super.onStart, so
        // listeners in both callbacks see the presentation while it is still started.
        if (listener != null) {
            listener.onPresentationHidden(getRootView());
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        /*
         * 有所属activity时，先交给应用层处理返回键，应用层未处理时再走默认逻辑。
         */
        if (getOwnerActivity() != null) {
            // When the application layer returns true, the back key counts as handled and the
            // default dismissal is skipped.
            if (!(Applications.getInstance().onBackPressed(getOwnerActivity()))) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (listener != null) {
            listener.onPresentationShown(getRootView());
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A handler that returns true consumes the event, so neither the keyboard helper nor the
        // views receive it.
        if (onTouchListener != null) {
            if (onTouchListener.onTouch(ev)) {
                return true;
            }
        }

        PresentationKeyboardUtil.getInstance().onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null removes the handler.
     */
    public void setOnTouchEventHandler(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    private static int getThemeId(Context context) {
        int themeId = 0;
        try {
            final Method methodGetThemeResId = Context.class.getMethod("getThemeResId");
            methodGetThemeResId.setAccessible(true);
            themeId = (int) methodGetThemeResId.invoke(context);
        } catch (Exception ignore) {
        }
        return themeId;
    }
}

package com.brinorix.android.keyboard_util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {
    private static KeyboardUtil instance;

    /**
     * The view last given to showKeyboard; hideKeyboard closes the keyboard of its window.
     */
    private WeakReference<View> lastView;

    private KeyboardUtil() {
    }

    public static KeyboardUtil getInstance() {
        if (instance == null) {
            instance = new KeyboardUtil();
        }
        return instance;
    }

    /**
     * Focuses the view and opens the soft keyboard for it. A view not yet attached is handled
     * once it is laid out.
     */
    public void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        lastView = new WeakReference<>(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = getManager(view);
                if (manager != null) {
                    manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Closes the soft keyboard of the window that holds the view last shown with showKeyboard.
     */
    public void hideKeyboard() {
        View view = lastView != null ? lastView.get() : null;
        if (view == null) {
            return;
        }
        InputMethodManager manager = getManager(view);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private InputMethodManager getManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

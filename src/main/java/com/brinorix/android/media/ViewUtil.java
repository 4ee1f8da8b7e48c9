/*
 * Handles remote-control key events for a layout. Arrow (D-pad) keys move focus along the
 * next-focus ids of the focused view, centre and enter keys click the focused view, and other keys
 * are reported as not handled. focus is the entry point: it sends other keys to performClick and
 * arrow keys to findNextFocusIdAndFocus, which reads the target id through getNextFocusId.
 */
package com.brinorix.android.media;

import android.view.KeyEvent;
import android.view.View;

public class ViewUtil {

    /**
     * Returns true when the key is used and false for a null layout, a key it does not handle or
     * any exception. Arrow keys are used on both down and up, but focus moves only on ACTION_UP,
     * so one press moves one step. If nothing inside the layout has focus, focus goes to
     * mListLabel instead.
     */
    public static boolean focus(View listLayout, KeyEvent event, View mListLabel) {
        try {
            if (listLayout == null) {
                return false;
            }
            if (!isDirectionalKeyEvent(event)) {
                //不响应方向键 但是响应enter键
                return ViewUtil.performClick(listLayout, event);
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {//方向键action == UP 才操作焦点
                    View focusView = listLayout.findFocus();
                    if (focusView == null) {
                        mListLabel.requestFocus();
                        return true;
                    } else {
                        ViewUtil.findNextFocusIdAndFocus(listLayout, focusView, event);
                    }
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Uses the three confirm keys on both down and up, but clicks the view focused inside
     * listLayout only on ACTION_UP. Any other key returns false so the caller can pass it on.
     */
    public static boolean performClick(View listLayout, KeyEvent event) {
        if (listLayout == null) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                //如果是enter键 触发 action == up 的时候点击焦点上的view
                //down时候不做操作
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    View focusView = listLayout.findFocus();
                    focusView.performClick();
                }
                return true;
            default:
                return false;
        }
    }

    public static boolean isDirectionalKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }


    /**
     * Maps each of the four D-pad keys to the matching next-focus id of the view focused inside
     * the given view. Any other key code leaves the result at -1.
     */
    private static int getNextFocusId(View listLayout, KeyEvent event) {
        View focusView = listLayout.findFocus();
        int nextFocusId = -1;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocusId = focusView.getNextFocusDownId();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocusId = focusView.getNextFocusUpId();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                nextFocusId = focusView.getNextFocusLeftId();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                nextFocusId = focusView.getNextFocusRightId();
                break;
        }
        return nextFocusId;
    }

    /**
     * The id is looked up only within listLayout, so a target outside it is ignored. An id of -1
     * or a view that is not found leaves focus unchanged.
     */
    private static void findNextFocusIdAndFocus(View listLayout, View focusView, KeyEvent event) {
        int nextFocusId = getNextFocusId(focusView, event);
        if (nextFocusId != -1) {
            View nextFocus = listLayout.findViewById(nextFocusId);
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        }
    }
}

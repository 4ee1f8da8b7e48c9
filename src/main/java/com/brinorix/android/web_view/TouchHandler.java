/*
 * Routes single-pointer touches from a view into the wrapped page by evaluating script through
 * WebViewWrapper. Down, move, up and cancel are consumed and share the recorded down point and
 * time, a main-looper hold timer, the handleTouchByDom flag and gestureId. Down installs two
 * window helpers once, then looks up a marked ancestor in a chain of callbacks. Move and up
 * forward events to that element through window.__brinorix__need_touch_down, which up or cancel
 * clears.
 */
package com.brinorix.android.web_view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Turns single-finger touches into DOM actions. A quick tap becomes element.click() and a held
 * press fires a 'longpress' CustomEvent. A touch that starts inside an element with class
 * __brinorix__need_touch_down is replayed to that element as synthetic touchstart, touchmove and
 * touchend events.
 */
class TouchHandler implements View.OnTouchListener {

    /**
     * The only message the timer uses; its delivery means the press was held long enough.
     */
    private static final int MESSAGE_HOLD = 1;
    /**
     * Per-axis tolerance in MotionEvent coordinates. Down at (100,100) then a move to (100,121)
     * gives deltaY 21 ≥ 20, which cancels the long press.
     */
    private static final float MAX_CLICK_SHIFT = 20.0f;
    /**
     * A click must lift after more than 0 and less than 300 ms. The hold message is sent at 300 +
     * 100 = 400 ms, so a long press only fires after the click window has passed.
     */
    private static final long MAX_CLICK_THRESHOLD = 300L;
    /**
     * Set on each down and read by later move, up and timer code; the coordinates go into the page
     * scripts unchanged.
     */
    private long touchDownTime = 0;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Bound to the main looper, so the long-press script is issued from the main thread.
     */
    private Handler touchDownTimer;
    /**
     * True only after the async lookup found a marked element for the current gesture; until then
     * moves are not forwarded.
     */
    private boolean handleTouchByDom;
    /**
     * Down and up/cancel each bump this. The lookup keeps its down's value and compares on return:
     * down makes it 5 and lift makes it 6 before the answer arrives, so 5 != 6 and the element is
     * cleared instead of used.
     */
    private int gestureId;
    /**
     * Held weakly so this listener doesn't keep the wrapper alive; each use checks for null.
     */
    private WeakReference<WebViewWrapper> webViewWeakReference;

    public TouchHandler(WebViewWrapper webViewWrapper) {
        webViewWeakReference = new WeakReference<>(webViewWrapper);
        // On the hold message, dispatches a 'longpress' CustomEvent to the element at the down
        // point. The wrapper is fetched again because it may be gone by then, and the script
        // result is ignored.
        touchDownTimer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_HOLD) {
                    WebViewWrapper webView = getWebViewWrapper();
                    if (webView != null) {
                        Log.i("TouchHandler", "long press at position:(" + touchDownX + "," + touchDownY + ")");
                        webView.evaluateJavascript("var element = document.elementFromPoint(" + touchDownX + ", " + touchDownY + "); element.dispatchEvent(new CustomEvent('longpress',{})); element;", new ValueCallback() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("TouchHandler", String.valueOf(event));
        // A missing event or a second pointer cancels the pending long press and returns false,
        // leaving the event to the view's own handling. Any DOM state of a gesture in progress is
        // left as is.
        if (event == null || event.getPointerCount() != 1) {
            removeMessageIfExist(MESSAGE_HOLD);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTouchByDom = false;
            // Drops a hold left from an earlier gesture before scheduling this one, so at most one
            // long press is pending.
            removeMessageIfExist(MESSAGE_HOLD);
            touchDownTimer.sendEmptyMessageDelayed(MESSAGE_HOLD, MAX_CLICK_THRESHOLD + 100);
            touchDownTime = System.currentTimeMillis();
            touchDownX = event.getX();
            touchDownY = event.getY();
            final int downGesture = ++gestureId;
            // 记录到JS
            WebViewWrapper webView = getWebViewWrapper();
            if (webView != null) {
                // Three scripts run in sequence, each started from the previous one's callback:
                // install the ancestor finder, install the move listener, then look up the
                // element. The finder walks up through parentElement and returns the first element
                // with class __brinorix__need_touch_down, or undefined.
                JsUtil.addObjectToWindowOnlyOnce(webView.getWebView(), "__brinorix__need_touch_down_recur_find",
                        "function(el){\n" +
                                "  if(el && el.classList.contains('__brinorix__need_touch_down')){\n" +
                                "    return el;\n" +
                                "  } else if(el && el.parentElement){ \n" +
                                "    return window.__brinorix__need_touch_down_recur_find(el.parentElement);\n" +
                                "  }\n" +
                                "}", new JsExecuteCallback() {
                            @Override
                            public void onResult(String result) {
                                // The move listener reads the stored start y and logs the vertical
                                // distance to the first changed touch.
                                JsUtil.addObjectToWindowOnlyOnce(webView.getWebView(), "__brinorix__need_touch_down_move",
                                        "function(event){\n" +
                                                "if(window.__brinorix__need_touch_down){\n" +
                                                "var deltaY = (window.__brinorix__need_touch_down_y - event.changedTouches[0].clientY);\n" +
                                                "console.log('receive touch move event,deltaY is '+deltaY);\n" +
                                                "//window.__brinorix__need_touch_down.scrollTop += deltaY;\n" +
                                                "//window.__brinorix__need_touch_down_y = event.changedTouches[0].clientY;\n" +
                                                "}\n" +
                                                "}\n", new JsExecuteCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                // Stores the marked ancestor of the element under
                                                // the down point in the window and evaluates to
                                                // whether one was found; only the string "true"
                                                // counts as found.
                                                webView.evaluateJavascript("window.__brinorix__need_touch_down = __brinorix__need_touch_down_recur_find(document.elementFromPoint(" + touchDownX + "," + touchDownY +"));\n" +
                                                        "(window.__brinorix__need_touch_down && (typeof window.__brinorix__need_touch_down) != 'undefined');", new ValueCallback() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                        Log.i("TouchHandler", "touch down element:" + s);
                                                        if (s != null && s.contentEquals("true")) {
                                                            if (downGesture != gestureId) {
                                                                // The gesture already ended; drop the element.
                                                                webView.evaluateJavascript("window.__brinorix__need_touch_down = undefined;", new ValueCallback() {
                                                                    @Override
                                                                    public void onReceiveValue(String s) {
                                                                    }
                                                                });
                                                                return;
                                                            }
                                                            // From now on, moves of this gesture are forwarded.
                                                            handleTouchByDom = true;
                                                            // Focuses the element, attaches the move listener
                                                            // and dispatches a synthetic touchstart with one
                                                            // Touch, identifier 0, at the down point; the if
                                                            // guard covers the slot having been cleared
                                                            // meanwhile.
                                                            webView.evaluateJavascript("if(window.__brinorix__need_touch_down){\n" +
                                                                    "window.__brinorix__need_touch_down_y=" + touchDownY + ";\n" +
                                                                    "window.__brinorix__need_touch_down.focus();\n" +
                                                                    "window.__brinorix__need_touch_down.addEventListener('touchmove',window.__brinorix__need_touch_down_move);\n" +
                                                                    "//var el = document.elementFromPoint(" + touchDownX + "," + touchDownY + ");\n" +
                                                                    "var elTouch = new Touch({identifier:0,clientX:" + touchDownX + ",clientY:" + touchDownY + ",target:window.__brinorix__need_touch_down});\n" +
                                                                    "var elEvent = new TouchEvent(\"touchstart\",{touches:[elTouch]});\n" +
                                                                    "window.__brinorix__need_touch_down.dispatchEvent(elEvent);\n" +
                                                                    "//console.log(\"send touchstart event to element,\",window.__brinorix__need_touch_down);\n" +
                                                                    "}\n", new ValueCallback() {
                                                                @Override
                                                                public void onReceiveValue(String s) {
                                                                    Log.i("TouchHandler", "touch down event:" + s);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
            // Down is consumed even without a wrapper, so the view itself doesn't get the start of
            // the gesture.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float deltaX = Math.abs(x - touchDownX);
            float deltaY = Math.abs(y - touchDownY);
            // Only the long press is cancelled here; whether the gesture is a click is decided at
            // lift from the lift position.
            if (deltaX >= MAX_CLICK_SHIFT || deltaY >= MAX_CLICK_SHIFT) {
                removeMessageIfExist(MESSAGE_HOLD);
            }
            // Forwarded only once the lookup has confirmed an element; moves made before that
            // answer arrives are not sent.
            if (handleTouchByDom) {
                // 记录到JS
                WebViewWrapper webView = getWebViewWrapper();
                if (webView != null) {
                    // Sends touchmove with touches and changedTouches both at the current point;
                    // the listener attached at touchstart fires on this dispatched event too.
                    webView.evaluateJavascript("if(window.__brinorix__need_touch_down){\n" +
                            "var elTouch = new Touch({identifier:0,clientX:" + x + ",clientY:" + y + ",target:window.__brinorix__need_touch_down});\n" +
                            "var elChangedTouch = new Touch({identifier:0,clientX:" + x + ",clientY:" + y + ",target:window.__brinorix__need_touch_down});\n" +
                            "var elEvent = new TouchEvent(\"touchmove\",{touches:[elTouch],changedTouches:[elChangedTouch]});\n" +
                            "window.__brinorix__need_touch_down.dispatchEvent(elEvent);\n" +
                            "//console.log(\"send touch move event to element,\",window.__brinorix__need_touch_down);\n" +
                            "} else { \n" +
                            "//console.log(\"ignore touch move event\");\n" +
                            "}\n", new ValueCallback() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.i("TouchHandler", "touch move event:" + s);
                        }
                    });
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting the flag and bumping gestureId first makes a lookup still in flight for
            // this gesture discard its result.
            handleTouchByDom = false;
            gestureId++;
            removeMessageIfExist(MESSAGE_HOLD);
            WebViewWrapper webView = getWebViewWrapper();
            if (webView != null) {
                float x = event.getX();
                float y = event.getY();
                float deltaX = Math.abs(x - touchDownX);
                float deltaY = Math.abs(y - touchDownY);
                // A click needs ACTION_UP, not cancel, a lift within 20 per axis of the down
                // point, and a duration of 1–299 ms. Down at t=1000 and up at t=1250 five pixels
                // away clicks; up at t=1300, or in the same millisecond, does not.
                if (event.getAction() == MotionEvent.ACTION_UP && deltaX < MAX_CLICK_SHIFT && deltaY < MAX_CLICK_SHIFT) {
                    long pressDuring = System.currentTimeMillis() - touchDownTime;
                    if (pressDuring > 0 && pressDuring < MAX_CLICK_THRESHOLD) {
                        Log.i("TouchHandler", "click at position:(" + x + "," + y + ")");
                        // The click targets the element at the lift point, not the down point.
                        webView.evaluateJavascript("var element = document.elementFromPoint(" + x + ", " + y + ");\n" +
                                "if(element){\n" +
                                "element.click();\n" +
                                "}\n" +
                                "console.log(\"perform click on element,\",element);\n", new ValueCallback() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
                // 记录到JS
                webView.evaluateJavascript("if(window.__brinorix__need_touch_down){\n" +
                        "var elTouch=new Touch({identifier:0,clientX:" + x + ",clientY:" + y + ",target:window.__brinorix__need_touch_down});\n" +
                        "var elTouchEvent=new TouchEvent(\"touchend\",{changedTouches:[elTouch]});\n" +
                        "window.__brinorix__need_touch_down.dispatchEvent(elTouchEvent);\n" +
                        "//console.log(\"send touch end event to element,\",window.__brinorix__need_touch_down);\n" +
                        "window.__brinorix__need_touch_down.removeEventListener('touchmove', window.__brinorix__need_touch_down_move);\n" +
                        "window.__brinorix__need_touch_down = undefined;\n" +
                        "} else {\n" +
                        "//console.log(\"ignore touch end event\");\n" +
                        "}\n", new ValueCallback() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.i("TouchHandler", "touch up at position:(" + x + "," + y + "),result:" + s);
                    }
                });
            } else {
                Log.e("TouchHandler", "webview is null");
            }
            return true;
        }
        // Other actions return false without touching the timer or the
        // JS state.
        return false;
    }

    private void removeMessageIfExist(int message) {
        if (touchDownTimer.hasMessages(message)) {
            touchDownTimer.removeMessages(message);
        }
    }

    /**
     * Null once the wrapper has been collected.
     */
    WebViewWrapper getWebViewWrapper() {
        return this.webViewWeakReference.get();
    }
}

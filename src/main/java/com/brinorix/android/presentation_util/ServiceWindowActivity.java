/*
 * Translucent, full-screen activity that hosts one root view shared through PresentationContext,
 * so the same ViewGroup carries over from one activity instance to the next. The first creation
 * inflates the layout and stores its container; later creations detach the stored view from its
 * old parent and reuse it. The caller passes a ResultReceiver through createIntent and gets code 0
 * once content is set and PresentationContext.activity points here. Key events go first to the
 * PresentationApp listener, then to KeyEventManager, and only then to default handling.
 */
package com.brinorix.android.presentation_util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorix.android.density_util.DensityUtil;
import com.brinorix.android.keyevent.KeyEventManager;

public class ServiceWindowActivity extends AppCompatActivity {

    private static final String KEY_RECEIVER = "com.brinorix.android.activity.receiver";

    public static Intent createIntent(Context context, ResultReceiver receiver) {
        // The application context and NEW_TASK let callers without an activity, such as a service,
        // start this screen.
        Intent intent = new Intent(context.getApplicationContext(), ServiceWindowActivity.class);
        intent.putExtra(KEY_RECEIVER, receiver);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate; from API 30 the window is also made
        // translucent, and any failure here is ignored.
        try {
            setTheme(R.style.presentation_util_TranslucentStyle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setTranslucent(true);
            }
        } catch (Exception ex) {

        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ResultReceiver receiver = intent.getParcelableExtra(KEY_RECEIVER);
        DensityUtil.getInstance().update(this);
        setWindowFlag();
        if (PresentationContext.rootView != null){
            // A view can only have one parent, so it is removed from the previous activity's
            // hierarchy before setContentView.
            if (PresentationContext.rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) PresentationContext.rootView.getParent()).removeView(PresentationContext.rootView);
            }
            setContentView(PresentationContext.rootView);
        } else {
            setContentView(R.layout.presentation_util_service_window_activity);
            // The container is stored so that every later activity instance reuses this same view.
            PresentationContext.rootView = (ViewGroup) findViewById(R.id.fl_boilerplate_service_window_activity);
        }
        PresentationContext.activity = this;
        // Fires only after rootView and activity are set, so the receiver can use them at once.
        if (receiver != null) {
            receiver.send(0, new Bundle());
        }
        System.out.println("ServiceWindowActivity onCreate");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI flags are reapplied on every focus change, because focus changes can bring the
        // hidden bars back.
        setWindowFlag();
    }

    private void setWindowFlag() {
        try {
            Window window = getWindow();
            if (window != null) {
                // Hides the status and navigation bars with sticky immersive mode and lays content
                // out full-screen.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                // From API 28, content may also extend into display-cutout areas on the short
                // edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(layoutParams);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The app-level listener can consume a key first; a true result stops all further
        // handling.
        KeyEventListener keyEventListener = PresentationApp.getInstance().getKeyEventListener();
        if (keyEventListener != null) {
            boolean ret = keyEventListener.onKeyEvent(event);
            if (ret) {
                return true;
            }
        }
        boolean ret = KeyEventManager.getInstance().dispatchKeyEvent(event);
        if (!ret) {
            return super.dispatchKeyEvent(event);
        } else {
            return ret;
        }
    }
}

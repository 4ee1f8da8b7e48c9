/*
 * Shows an Android Presentation on a second display, or on a virtual display drawn into a
 * full-screen overlay SurfaceView, with every step driven by a state machine. The public request
 * methods only feed events to that machine, and the machine, given this object as its action
 * target, calls back the do* methods. Those methods report their outcome as new events (display
 * found, surface created, virtual display created, permission granted, failure), so the next step
 * starts. Shared state includes the virtual display, the overlay SurfaceView, the Presentation, a
 * cached WindowManager and the found display's pixel size.
 */
package com.brinorix.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;

import java.util.Random;

/**
 * Implements both the public wrapper API and the action interface that the state machine invokes,
 * so the same instance receives requests and performs the resulting steps.
 */
class ServiceWindowPresentationWrapper extends PresentationWrapper implements ServiceWindowPresentationAction {

    /**
     * A value of zero or more picks a display by position among all displays; a negative value
     * searches the presentation category instead.
     */
    private final int displayIndex;

    private VirtualDisplay virtualDisplay;
    private SurfaceView virtualDisplayHolderSurfaceView;
    private Presentation presentation;
    private WindowManager windowManager;
    /**
     * Set from the found hardware display and later used as the virtual display's size and for its
     * density.
     */
    private int physicalDisplayWidth;
    private int physicalDisplayHeight;
    private final ServiceWindowPresentationStateMachine stateMachine;

    public ServiceWindowPresentationWrapper(Context context, PresentationListener listener, float designWidth, boolean needVirtualDisplay, int displayIndex) {
        super(context, listener, designWidth, needVirtualDisplay);
        this.displayIndex = displayIndex;
        // Starts in Destroyed and passes this object as the action target, so transitions call
        // back into the do* methods below.
        stateMachine = new ServiceWindowPresentationStateMachine(PresentationState.Destroyed, this);
        stateMachine.setTransitions(ServiceWindowPresentationTransitions.create());
    }

    @Override
    public void requestInitialize() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_INIT);
    }

    @Override
    public void requestShowPresentation() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_SHOW_PRESENTATION);
    }

    @Override
    public void requestDismissPresentation() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_HIDE_PRESENTATION);
    }

    @Override
    public void requestDestroy() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_DESTROY);
    }

    @Override
    public boolean isShown() {
        // False both before a Presentation exists and after it is dismissed.
        return presentation != null && presentation.isShowing();
    }

    /**
     * Left empty; showing and hiding need no extra work here.
     */
    @Override
    public void presentationShown() {
    }

    @Override
    public void presentationHidden() {

    }

    @Override
    public void doFindHardwareDisplay() {
        // A missing context is reported the same way as a missing display, so the machine sees a
        // single failure path.
        Context context = getContext();
        if(context != null){
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display target = findPresentationDisplay(displayManager);
            if(target != null){
                // These pixel sizes must be set before doCreateVirtualDisplay, which reads them
                // without checking.
                physicalDisplayWidth = DisplayResolutionUtil.getPhysicalPixelWidth(target);
                physicalDisplayHeight = DisplayResolutionUtil.getPhysicalPixelHeight(target);
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_FOUND);
            }else {
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
            }
        }else {
            stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
        }
    }

    @Override
    public void doCreateVirtualDisplayHolderSurfaceView() {
        // The view is built inside the executor's tryUi block, so it may be added after this
        // method returns; the machine advances only when surfaceHolderCallback reports
        // surfaceCreated.
        Executors.getInstance().tryUi(() -> {
            //create surface view
            virtualDisplayHolderSurfaceView = new SurfaceView(getContext().getApplicationContext());

            // A full-screen, transparent overlay window laid out over the whole screen, including
            // system bar areas, so the mirrored content covers the physical screen.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT
                    , getServiceWindowFlag()
                    , WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    , PixelFormat.TRANSPARENT);
            layoutParams.gravity = Gravity.TOP;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Let the window extend into the display cutout on the short edges.
                try {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } catch (Exception e) {
                }
            }

            virtualDisplayHolderSurfaceView.setLayoutParams(layoutParams);
            virtualDisplayHolderSurfaceView.setFitsSystemWindows(true);

            // Removing before adding keeps one registration of the shared callback on this holder.
            virtualDisplayHolderSurfaceView.getHolder().removeCallback(surfaceHolderCallback);
            virtualDisplayHolderSurfaceView.getHolder().addCallback(surfaceHolderCallback);
            // Puts the surface above the window so the mirrored content is visible over other
            // content.
            virtualDisplayHolderSurfaceView.setZOrderOnTop(true);//设置可层叠的特性
            virtualDisplayHolderSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            // Touches on the overlay are forwarded to the Presentation so its views on the virtual
            // display get input; with no Presentation the event is not consumed.
            virtualDisplayHolderSurfaceView.setOnTouchListener((v, event) -> {
                Presentation current = presentation;
                if (current != null) {
                    return current.dispatchTouchEvent(event);
                }
                return false;
            });
            virtualDisplayHolderSurfaceView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//去掉导航栏
            // Cached once from the application context and reused by every later removeView call.
            if(windowManager == null){
                windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }
            //add surface view to window manager
            windowManager.addView(virtualDisplayHolderSurfaceView, layoutParams);

        });
    }

    @Override
    public void doCreateVirtualDisplay() {
        Context context = getContext();
        if(context != null){
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if(displayManager != null){
                //create virtual display if null
                if (virtualDisplay == null) {
                    // The density makes designWidth dp span the full physical width, for example
                    // 1920 px with a design width of 960 gives 2 * 160 = 320 dpi, truncated by the
                    // int cast. When a virtual display already exists it is kept and only pointed
                    // at the new holder surface, so its Display stays the same.
                    int density = (int) (physicalDisplayWidth / getDesignWidth() * DisplayMetrics.DENSITY_DEFAULT);
                    // The name prefix matches what findPresentationDisplay skips, so this
                    // wrapper's own virtual displays are never chosen as hardware targets; the
                    // suffix is a random number from 0 to 9998.
                    virtualDisplay = displayManager.createVirtualDisplay("VirtualDisplay" + new Random().nextInt(9999), physicalDisplayWidth, physicalDisplayHeight, density,
                            virtualDisplayHolderSurfaceView.getHolder().getSurface(),
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
                } else {
                    //then set surface to the virtual display
                    virtualDisplay.setSurface(virtualDisplayHolderSurfaceView.getHolder().getSurface());
                }
                // createVirtualDisplay can return null, which is reported as a creation failure.
                if(virtualDisplay != null){
                    stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATED);
                }else {
                    stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
                }
            }else {
                stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
            }
        }else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doCreatePresentationFromVirtualDisplay() {
        // virtualDisplay is used without a check, so this must only run after
        // doCreateVirtualDisplay has produced one.
        presentation = createPresentation(virtualDisplay.getDisplay());
        stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
    }

    @Override
    public void doShowPresentation() {
        if (presentation != null) {
            presentation.show();
        }
    }

    @Override
    public void doHidePresentation() {
        // Dismisses and removes the overlay but keeps the Presentation and virtual display
        // referenced, so a later show can build a new surface view and retarget the existing
        // display.
        if (presentation != null) {
            presentation.dismiss();
        }
        if (virtualDisplayHolderSurfaceView != null) {
            //release surface view
            if(windowManager != null){
                // Removing the view destroys its surface, which reaches the machine as
                // ON_SURFACE_VIEW_DESTROYED through surfaceHolderCallback.
                windowManager.removeView(virtualDisplayHolderSurfaceView);
            }
            // Cleared so the next creation builds a fresh view and later teardown steps skip the
            // removal.
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doNotifyCallbackPresentationCreated() {
        if(getListener() != null){
            // The listener is told only when the Presentation is a BasePresentation, which is what
            // createPresentation builds.
            if(presentation instanceof BasePresentation){
                getListener().onPresentationCreated(((BasePresentation) presentation).getRootView());
            }
        }
    }

    @Override
    public void doNotifyCallbackFailed() {
        if(getListener() != null){
            getListener().onPresentationCreateFailed();
        }
    }

    @Override
    public void doDismissPresentation() {
        // Does the same teardown as doHidePresentation; keeping it as a separate action lets the
        // transitions bind it to a different event.
        if (presentation != null) {
            presentation.dismiss();
        }
        if (virtualDisplayHolderSurfaceView != null) {
            //release surface view
            if(windowManager != null){
                windowManager.removeView(virtualDisplayHolderSurfaceView);
            }
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doRequestPermission() {
        Executors.getInstance().tryUi(()->{
            // Below API 23 overlay permission needs no runtime grant, so it is reported as granted
            // at once.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getContext())) {
                    Intent intent;
                    // Above API 26 the settings screen opens without a package URI; from 23 to 26
                    // it targets this package directly.
                    if (Build.VERSION.SDK_INT > 26) {
                        //大于8.0
                        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Uses request code 1; the event fires only if the permission is held on
                    // return, so a denial sends no event and the machine stays where it is.
                    Activities.getInstance().startForResult(intent, 1, new ActivityResultReceiver() {
                        @Override
                        public void onActivity(int requestCode, int resultCode, Intent data) {
                            if (Settings.canDrawOverlays(Activities.getInstance().getContext())) {
                                stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                            }
                        }
                    });
                }else {
                    stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                }
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
            }
        });
    }

    @Override
    public void doDestroyPresentation() {
        // Dismisses only if still showing, then drops the reference so the next initialization
        // creates a new Presentation.
        if (presentation != null) {
            if (presentation.isShowing()) {
                presentation.dismiss();
            }
            presentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            if (windowManager != null) {
                windowManager.removeView(virtualDisplayHolderSurfaceView);
            }
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doDestroy() {
        // The surface is detached before release, and the field is cleared so
        // doCreateVirtualDisplay creates a new display next time.
        if(virtualDisplay != null){
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        // Runs only if the view is still referenced; after a hide or dismiss the field is null and
        // this step is skipped.
        if(virtualDisplayHolderSurfaceView != null && virtualDisplayHolderSurfaceView.getHolder() != null && virtualDisplayHolderSurfaceView.getHolder().getSurface() != null){
            virtualDisplayHolderSurfaceView.getHolder().getSurface().release();
        }
    }

    /**
     * Turns the overlay surface's lifecycle into state machine events; size changes are only
     * logged.
     */
    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_CREATED);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("virtual display changed:" + width + "x"+height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_DESTROYED);
        }
    };

    private Presentation createPresentation(Display targetDisplay) {
        final Context displayContext;
        // On API 31 and later a window context bound to the target display with the overlay type
        // is used; older versions use the plain context and set the type on the window in
        // setWindowFlag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            displayContext = getContext().createWindowContext(targetDisplay, getServiceWindowFlag(), null);
        } else {
            displayContext = getContext();
        }

        Presentation presentation = new BasePresentation(displayContext, targetDisplay, getListener());
        setWindowFlag(presentation.getWindow());
        return presentation;
    }

    private Display findPresentationDisplay(DisplayManager displayManager) {
        // The index path uses all displays; an index past the end falls back to the first, for
        // example index 2 with two displays returns the display at position 0, and no displays
        // returns null.
        if(displayIndex >= 0){
            Display[] presentationDisplays = displayManager.getDisplays(null);
            if(displayIndex < presentationDisplays.length){
                return presentationDisplays[displayIndex];
            }
            if(presentationDisplays.length > 0){
                return presentationDisplays[0];
            }
            return null;
        }

        // Returns the first valid, powered-on presentation display whose name is null or lacks the
        // VirtualDisplay prefix, or null if none qualifies.
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        for (Display display : displays) {
            if (display.isValid() && display.getState() == Display.STATE_ON) {
                if (display.getName() == null || !display.getName().startsWith("VirtualDisplay")) {
                    return display;
                }
            }
        }
        return null;
    }

    /**
     * 悬浮窗 Type
     * 注:  8.0以上需要改变成TYPE_APPLICATION_OVERLAY。
     */
    private int getServiceWindowFlag() {
        // API 26 and later need TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    private void setWindowFlag(Window window) {
        try {
            // Needed only below API 31, because createPresentation already supplies an overlay
            // window context there; any exception from setType is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if(window != null){
                    window.setType(getServiceWindowFlag());
                }
            }
        } catch (Exception e) {
        }
    }
}

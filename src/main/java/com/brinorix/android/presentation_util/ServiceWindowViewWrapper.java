/*
 * Shows a presentation view on a secondary display through overlay windows, with every step driven
 * by a ServiceWindowViewStateMachine: the request methods only feed it events, and it calls back
 * into the do methods here, which in turn raise the next event. It finds a hardware display and
 * asks for overlay permission. It then builds the presentation on that display or, when a virtual
 * display is needed, adds a full-screen overlay SurfaceView, creates a VirtualDisplay that renders
 * into its surface, and builds the presentation on that. Displays, surfaces and window managers
 * live in fields shared across these callbacks, so each step relies on earlier ones having filled
 * them.
 */
package com.brinorix.android.presentation_util;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;

import java.util.Random;

class ServiceWindowViewWrapper extends PresentationWrapper implements ServiceWindowViewAction {

    /**
     * Zero or more indexes the full display list, falling back to the first display when out of
     * range; a negative value searches presentation-category displays instead.
     */
    private final int displayIndex;
    private VirtualDisplay virtualDisplay;
    private VirtualDisplayHolderPresentation virtualDisplayHolderPresentation;
    /**
     * Starts in Destroyed, and its transition table depends on whether a virtual display is
     * needed, so the same callbacks are sequenced differently on the two paths.
     */
    private final ServiceWindowViewStateMachine stateMachine;
    private Display physicalDisplay;
    /**
     * Built once by createPresentation and reused for every addView of the presentation.
     */
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup presentation;
    private int physicalDisplayWidth, physicalDisplayHeight;
    private boolean lightStatusBar;
    /**
     * Comes from the app context and hosts the overlay SurfaceView; presentationWindowManager
     * comes from a display context and places the presentation on the target display.
     */
    private WindowManager windowManager;
    private WindowManager presentationWindowManager;
    private SurfaceView surfaceView;
    /**
     * surfaceView is the overlay view itself; this field is set only once its surface exists and
     * is cleared on hide or dismiss, so a non-null value means a surface can be handed to the
     * virtual display.
     */
    private SurfaceView virtualDisplayHolderSurfaceView;

    public ServiceWindowViewWrapper(Context context, PresentationListener listener, float designWidth, boolean needVirtualDisplay, int displayIndex) {
        super(context, listener, designWidth, needVirtualDisplay);
        this.displayIndex = displayIndex;
        stateMachine = new ServiceWindowViewStateMachine(PresentationState.Destroyed, this);
        if (needVirtualDisplay) {
            stateMachine.setTransitions(ServiceWindowViewTransitions.createNeedVirtualDisplay());
        } else {
            stateMachine.setTransitions(ServiceWindowViewTransitions.createNoNeedVirtualDisplay());
        }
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
    public void presentationShown() {
    }

    @Override
    public void presentationHidden() {
        // The presentation being hidden is reported to the state machine as the
        // ON_PERMISSION_DIMISS event.
        stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_DIMISS);
    }

    @Override
    public boolean isShown() {
        // True only while the view is attached to a window and visible; a view that was created
        // but not yet shown, or has been removed, reports false.
        return presentation != null && presentation.isAttachedToWindow() && presentation.getVisibility() == View.VISIBLE;
    }

    @Override
    public void doFindHardwareDisplay() {
        Context context = getContext();
        if (context != null) {
            final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            physicalDisplay = findPresentationDisplay(displayManager);
            if (physicalDisplay != null) {
                // These physical pixel sizes later set the virtual display's size and derive its
                // density.
                physicalDisplayWidth = DisplayResolutionUtil.getPhysicalPixelWidth(physicalDisplay);
                physicalDisplayHeight = DisplayResolutionUtil.getPhysicalPixelHeight(physicalDisplay);

                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_FOUND);
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
            }
        } else {
            // A missing context is treated the same as finding no display.
            stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
        }
    }

    @Override
    public void doCreateVirtualDisplayHolderPresentation() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // Adding this view to the overlay window starts surface creation asynchronously, so the
        // virtual display can only be created after surfaceCreated fires.
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Publishing the view here, rather than at creation, marks that its surface is now
                // valid for doCreateVirtualDisplay.
                virtualDisplayHolderSurfaceView = surfaceView;
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_CREATED);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Also fires when doHidePresentation removes the view, so the state machine learns
                // the surface is gone.
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_DESTROYED);
            }
        });
        // Touches on the overlay go unchanged to the presentation view; with no presentation they
        // are reported as unhandled.
        surfaceView.setOnTouchListener((view, event) -> presentation != null && presentation.dispatchTouchEvent(event));
        windowManager.addView(
                surfaceView,
                getLayoutParams()
        );
    }

    @Override
    public void doDestroyVirtualDisplayHolderPresentation() {
        // Releases the holder presentation and forgets the surface view, but leaves the overlay
        // SurfaceView in its window.
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.dismiss();
            virtualDisplayHolderPresentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    private int getServiceWindowFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    private void setWindowFlag(Window window) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && window != null) {
                window.setType(getServiceWindowFlag());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void doCreateVirtualDisplay() {
        final Context context = getContext();
        if (context != null) {
            final DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (manager != null) {
                if (virtualDisplay == null) {
                    // Scales the physical width against the design width on a 160 baseline; a
                    // 1920-pixel display with a design width of 960 gets 1920 / 960 * 160 = 320,
                    // so the 960 design units span all 1920 pixels.
                    final int density = (int) (physicalDisplayWidth / getDesignWidth() * 160f);
                    // The name gets the "VirtualDisplay" prefix plus a random number below 9999,
                    // and findPresentationDisplay skips displays named that way. Requires
                    // virtualDisplayHolderSurfaceView, so surfaceCreated must already have run.
                    this.virtualDisplay = manager.createVirtualDisplay(
                            "VirtualDisplay" + new Random().nextInt(9999),
                            physicalDisplayWidth,
                            physicalDisplayHeight,
                            density,
                            virtualDisplayHolderSurfaceView.getHolder().getSurface(),
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                    );
                } else {
                    // On a later run, such as after the overlay was removed and re-added, the
                    // existing display is kept and only pointed at the new surface.
                    virtualDisplay.setSurface(virtualDisplayHolderSurfaceView.getHolder().getSurface());
                }
                // createVirtualDisplay can return null, which is reported as a creation failure.
                if (virtualDisplay != null) {
                    stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATED);
                } else {
                    stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
                }
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
            }
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }


    @Override
    public void doCreatePresentationFromVirtualDisplay() {
        if (virtualDisplay != null) {
            // Each call on this path builds a new presentation view, unlike the hardware path.
            presentation = createPresentation(virtualDisplay.getDisplay());
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doCreatePresentationFromHardwareDisplay() {
        if (physicalDisplay != null) {
            // An existing presentation is reused, so repeated create events on the hardware path
            // keep one view.
            if (presentation == null) {
                presentation = createPresentation(physicalDisplay);
            }
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doShowPresentation() {
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.show();
        }
        if (windowManager != null) {
            if (presentation != null) {
                // The presentation goes to its own display's window manager with the shared
                // layoutParams.
                presentationWindowManager.addView(presentation, layoutParams);
            }
            // The overlay is re-added only when detached, as after doHidePresentation; adding a
            // view that is already in the window manager throws.
            if (surfaceView != null && surfaceView.getParent() == null) {
                windowManager.addView(surfaceView, getLayoutParams());
            }
            getListener().onPresentationShown(presentation);
        }
    }

    @Override
    public void doHidePresentation() {
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.dismiss();
        }
        if (windowManager != null) {
            if (presentation != null) {
                presentationWindowManager.removeView(presentation);
            }
            if (surfaceView != null) {
                // Removing the overlay destroys its surface, which triggers surfaceDestroyed and
                // the ON_SURFACE_VIEW_DESTROYED event.
                windowManager.removeView(surfaceView);
            }
            getListener().onPresentationHidden(presentation);
        }
        // Cleared so a later show waits for a fresh surfaceCreated before the virtual display gets
        // a surface again.
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doNotifyCallbackPresentationCreated() {
        // Skipped when no presentation was built, so listeners never receive null here.
        if (getListener() != null && presentation != null) {
            getListener().onPresentationCreated(presentation);
        }
    }

    @Override
    public void doNotifyCallbackFailed() {
        if (getListener() != null) {
            getListener().onPresentationCreateFailed();
        }
    }

    @Override
    public void doDismissPresentation() {
        // Unlike doHidePresentation, this leaves the overlay SurfaceView in its window and removes
        // only the presentation; the listener hears of it only when the view was removed.
        if (presentation != null) {
            if (windowManager != null) {
                presentationWindowManager.removeView(presentation);
                getListener().onPresentationHidden(presentation);
            }
        }
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.dismiss();
        }
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doRequestPermission() {
        Executors.getInstance().tryUi(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Overlay permission is a runtime grant from API 23; below that, the final branch
                // reports it as granted at once.
                if (Settings.canDrawOverlays(Activities.getInstance().getContext())) {
                    stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                } else {
                    // 用户态权限获取 通过intent启动
                    Intent intent;
                    // Above API 26 the intent opens the general overlay-permission screen; on 26
                    // and below it targets this package through a package: URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                        );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getContext().getPackageName())
                        );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // When settings returns, the permission is checked again and only a grant
                    // sends an event, so a refusal leaves the state machine with no event at all.
                    Activities.getInstance().startForResult(
                            intent,
                            1,
                            new ActivityResultReceiver() {
                                @Override
                                public void onActivity(int requestCode, int resultCode, Intent data) {
                                    if (Settings.canDrawOverlays(Activities.getInstance().getContext())) {
                                        stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                                    }
                                }
                            }
                    );
                }
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
            }
        });
    }

    @Override
    public void doDestroyPresentation() {
        if (presentation != null) {
            // An attached, visible presentation is first removed from its window, with listeners
            // notified, before the reference is dropped.
            if (isShown()) {
                doDismissPresentation();
            }
            presentation = null;
        }
        if (virtualDisplayHolderPresentation != null) {
            if (virtualDisplayHolderPresentation.isShowing())
                virtualDisplayHolderPresentation.dismiss();
            // Detaching these stops late surface or touch callbacks from reaching this wrapper.
            virtualDisplayHolderPresentation.setCallback(null);
            virtualDisplayHolderPresentation.setTouchListener(null);
            virtualDisplayHolderPresentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doDestroy() {
        if (virtualDisplay != null) {
            // The surface is detached before release so the virtual display stops rendering into
            // it.
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        // Runs only while the holder surface reference is still set; after a hide or dismiss it is
        // null and this step is skipped.
        if (virtualDisplayHolderSurfaceView != null) {
            if (virtualDisplayHolderSurfaceView.getHolder() != null) {
                if (virtualDisplayHolderSurfaceView.getHolder().getSurface() != null) {
                    virtualDisplayHolderSurfaceView.getHolder().getSurface().release();
                }
            }
        }
    }

    private ViewGroup createPresentation(Display display) {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // A display context makes views added through this window manager appear on the given
        // display rather than the default one.
        presentationWindowManager = (WindowManager) getContext().createDisplayContext(display).getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        System.out.println("service display metrics:" + displayMetrics);
        // Built only on the first call, so later presentations reuse the same gravity and cutout
        // settings.
        if (layoutParams == null) {
            WindowManager.LayoutParams layoutParams = getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            // From API 28 the window may extend into a short-edge display cutout; any failure
            // setting it is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    //窗口绘制全屏时，会占据全屏，
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } catch (Exception e) {
                    //ignore
                }
            }
            this.layoutParams = layoutParams;
        }
        // The FrameLayout uses the app context; only the window manager is tied to the target
        // display.
        return getFrameLayout();
    }


    private WindowManager.LayoutParams getLayoutParams() {
        // Returns a new params object each call: full screen, translucent bars, layout beyond
        // screen limits, transparent pixels, and an overlay window type.
        int type = getWindowType();
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSPARENT
        );
    }

    private FrameLayout getFrameLayout() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light-status-bar flag is added when lightStatusBar is set; both
            // branches hide the status and navigation bars in immersive mode.
            frameLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            (lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0)
            );
        } else {
            frameLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        }
        return frameLayout;
    }

    private int getWindowType() {
        // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before; both need the overlay
        // permission requested in doRequestPermission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    private Display findPresentationDisplay(DisplayManager displayManager) {
        if (displayIndex >= 0) {
            // Passing null lists every display; an index past the end falls back to the first, and
            // an empty list yields null.
            final Display[] displays = displayManager.getDisplays(null);
            if (displayIndex < displays.length) {
                return displays[displayIndex];
            } else if (displays.length > 0) {
                return displays[0];
            }
        } else {
            Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            if (displays != null) {
                for (Display display : displays) {
                    // Picks the first valid, powered-on presentation display whose name lacks the
                    // prefix doCreateVirtualDisplay uses; a null name is accepted.
                    if (display.isValid() && display.getState() == Display.STATE_ON && (display.getName() == null || !display.getName().startsWith("VirtualDisplay"))) {
                        return display;
                    }
                }
            }
        }
        return null;
    }

}

/*
 * Puts a Presentation on a secondary display from an overlay window, driving every step through a
 * ServicePresentationStateMachine. The public request methods only feed events into the machine;
 * the machine calls back the do* methods, and each of those reports its outcome as another event.
 * The constructor picks one of two transition tables. One renders the Presentation into a
 * VirtualDisplay whose output surface is a SurfaceView hosted by a holder presentation on the
 * physical display; the other builds the Presentation directly on the physical display. The fields
 * carry what earlier steps produce (display, pixel size, holder, SurfaceView, virtual display) to
 * the steps that need it.
 */
package com.brinorix.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;

import java.util.Random;

class ServicePresentationWrapper extends PresentationWrapper implements ServicePresentationAction {

    /**
     * 附加的物理屏幕
     */
    private Display physicalDisplay;

    /**
     * 附加的物理屏幕宽度
     */
    private int physicalDisplayWidth;

    /**
     * 附加的物理屏幕高度
     */
    private int physicalDisplayHeight;

    /**
     * 为虚拟Presentation所准备的SurfaceView宿主，用于接收虚拟Presentation图像
     */
    private SurfaceView virtualDisplayHolderSurfaceView;

    /**
     * 为虚拟Presentation所准备的SurfaceView宿主容器，用于接收虚拟Presentation图像
     */
    private VirtualDisplayHolderPresentation virtualDisplayHolderPresentation;

    /**
     * 虚拟Presentation
     */
    private VirtualDisplay virtualDisplay;

    /**
     * 软件层面的Presentation
     */
    private Presentation presentation;

    /**
     * 状态机
     */
    private final ServicePresentationStateMachine stateMachine;

    /**
     * 物理屏幕索引
     */
    private final int displayIndex;

    /**
     * Starts in the Destroyed state; needVirtualDisplay picks the transition table, and a negative
     * displayIndex makes findPresentationDisplay search presentation displays instead of indexing
     * all displays.
     */
    public ServicePresentationWrapper(
            final Context context,
            final PresentationListener listener,
            final float designWidth,
            final boolean needVirtualDisplay,
            final int displayIndex
    ) {
        super(context, listener, designWidth, needVirtualDisplay);
        this.displayIndex = displayIndex;
        this.stateMachine = new ServicePresentationStateMachine(PresentationState.Destroyed, this);
        if (needVirtualDisplay) {
            this.stateMachine.setTransitions(ServicePresentationTransitions.createNeedVirtualDisplay());
        } else {
            this.stateMachine.setTransitions(ServicePresentationTransitions.createNoNeedVirtualDisplay());
        }
    }

    /**
     * Only raises an event; the actual work happens in whichever do* callbacks the machine invokes
     * for it.
     */
    @Override
    public void requestInitialize() {
        this.stateMachine.handleEvent(PresentationEvent.ON_REQUEST_INIT);
    }

    @Override
    public void requestShowPresentation() {
        this.stateMachine.handleEvent(PresentationEvent.ON_REQUEST_SHOW_PRESENTATION);
    }

    @Override
    public void requestDismissPresentation() {
        this.stateMachine.handleEvent(PresentationEvent.ON_REQUEST_HIDE_PRESENTATION);
    }

    @Override
    public void requestDestroy() {
        this.stateMachine.handleEvent(PresentationEvent.ON_REQUEST_DESTROY);
    }

    @Override
    public void presentationHidden() {
        // The "hidden" notification is mapped onto the ON_PERMISSION_DIMISS event, spelled as the
        // enum has it.
        this.stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_DIMISS);
    }

    @Override
    public boolean isShown() {
        // Only the content presentation counts; the holder presentation's state is not considered.
        return presentation != null && presentation.isShowing();
    }

    /**
     * Caches the display's physical pixel size, which doCreateVirtualDisplay later uses for the
     * virtual display's size and density; a null context and a missing display both end in
     * ON_HARDWARE_DISPLAY_NOT_FOUND.
     */
    @Override
    public void doFindHardwareDisplay() {
        final Context context = getContext();
        if (context != null) {
            final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            physicalDisplay = findPresentationDisplay(displayManager);
            if (physicalDisplay != null) {
                physicalDisplayWidth = DisplayResolutionUtil.getPhysicalPixelWidth(physicalDisplay);
                physicalDisplayHeight = DisplayResolutionUtil.getPhysicalPixelHeight(physicalDisplay);
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_FOUND);
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
            }
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
        }
    }

    @Override
    public void doCreateVirtualDisplayHolderPresentation() {
        final Context virtualDisplayHolderSurfaceViewContext;
        // From API 31 the holder gets a window context bound to the physical display with the
        // overlay window type; below that, the type is set on the window itself by setWindowFlag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            virtualDisplayHolderSurfaceViewContext = getContext().createWindowContext(physicalDisplay, getServiceWindowFlag(), null);
        } else {
            virtualDisplayHolderSurfaceViewContext = getContext();
        }
        virtualDisplayHolderPresentation = new VirtualDisplayHolderPresentation(virtualDisplayHolderSurfaceViewContext, physicalDisplay);
        setWindowFlag(virtualDisplayHolderPresentation.getWindow());
        // The SurfaceView arrives asynchronously; storing it here is what gives
        // doCreateVirtualDisplay a surface to render into.
        virtualDisplayHolderPresentation.setCallback(new VirtualDisplayHolderPresentation.Callback() {
            @Override
            public void onCreated(SurfaceView surfaceView) {
                virtualDisplayHolderSurfaceView = surfaceView;
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_CREATED);
            }

            @Override
            public void onDestroyed(SurfaceView surfaceView) {
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_DESTROYED);
            }
        });
        // Touches on the physical screen land on the holder, so they are forwarded to the
        // Presentation drawn into the virtual display; with no presentation the touch is reported
        // unhandled.
        virtualDisplayHolderPresentation.setTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                if (presentation != null) {
                    return presentation.dispatchTouchEvent(event);
                } else {
                    return false;
                }
            }
        });
        virtualDisplayHolderPresentation.show();
    }

    /**
     * Dropping the SurfaceView reference means a later virtual display step must wait for a fresh
     * onCreated callback.
     */
    @Override
    public void doDestroyVirtualDisplayHolderPresentation() {
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.dismiss();
            virtualDisplayHolderPresentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    /**
     * Creates the virtual display on first use and only swaps its surface afterwards, so a
     * recreated holder reuses the same display. A null context, a null DisplayManager or a null
     * result all end in ON_PRESENTATION_CREATE_FAILED.
     */
    @Override
    public void doCreateVirtualDisplay() {
        final Context context = getContext();
        if (context != null) {
            final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                if (virtualDisplay == null) {
                    // Scales density so the design width maps to the physical width, e.g. 1920 px
                    // wide with designWidth 960 gives 1920 / 960 * 160 = 320 dpi.
                    int dpi = (int) ((((float) physicalDisplayWidth) / getDesignWidth()) * 160);
                    // The "VirtualDisplay" name prefix is what findPresentationDisplay skips, so
                    // this display is never picked as a hardware display.
                    virtualDisplay = displayManager.createVirtualDisplay(
                            "VirtualDisplay" + new Random().nextInt(9999),
                            physicalDisplayWidth,
                            physicalDisplayHeight,
                            dpi,
                            virtualDisplayHolderSurfaceView.getHolder().getSurface(),
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                    );
                } else {
                    virtualDisplay.setSurface(virtualDisplayHolderSurfaceView.getHolder().getSurface());
                }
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
        // Requires doCreateVirtualDisplay to have succeeded; the Presentation is placed on the
        // virtual display's Display.
        if (virtualDisplay != null) {
            presentation = createPresentation(virtualDisplay.getDisplay());
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doCreatePresentationFromHardwareDisplay() {
        // Used by the path without a virtual display; needs doFindHardwareDisplay to have set
        // physicalDisplay.
        if (physicalDisplay != null) {
            presentation = createPresentation(physicalDisplay);
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doShowPresentation() {
        // Shows the holder before the content presentation; without a virtual display, only the
        // presentation exists.
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.show();
        }
        if (presentation != null) {
            presentation.show();
        }
    }

    @Override
    public void doHidePresentation() {
        if (virtualDisplayHolderPresentation != null) {
            virtualDisplayHolderPresentation.dismiss();
        }
        if (presentation != null) {
            presentation.dismiss();
        }
        // Clearing the SurfaceView reference forces the next show to wait for a new surface from
        // the holder's callback.
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doNotifyCallbackPresentationCreated() {
        if (getListener() != null) {
            // createPresentation always builds a BasePresentation, so any non-null presentation
            // passes and hands its root view to the listener.
            if (presentation instanceof BasePresentation) {
                getListener().onPresentationCreated(((BasePresentation) presentation).getRootView());
            }
        }
    }

    @Override
    public void doNotifyCallbackFailed() {
        if (getListener() != null) {
            getListener().onPresentationCreateFailed();
        }
    }

    /**
     * Same effect as doHidePresentation but dismisses the content presentation before its holder.
     */
    @Override
    public void doDismissPresentation() {
        if (presentation != null) {
            presentation.dismiss();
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
        // Runs on the UI thread through tryUi; below API 23, overlay permission needs no grant and
        // is reported as granted at once.
        Executors.getInstance().tryUi(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查是否已经有了悬浮窗权限
                if (Settings.canDrawOverlays(Activities.getInstance().getContext())) {
                    stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                } else {
                    //若没有权限，弹出提示用户授予权限的activity
                    Intent intent;
                    // Above API 26 the settings screen is opened without a package URI; on API 23
                    // to 26 the URI targets this app's own entry.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Only a grant raises an event; if the user returns without granting, nothing
                    // is sent and the machine stays where it was.
                    Activities.getInstance().startForResult(intent, 1, new ActivityResultReceiver() {
                        @Override
                        public void onActivity(int requestCode, int resultCode, Intent data) {
                            Context context = Activities.getInstance().getContext();
                            if (Settings.canDrawOverlays(context)) {
                                stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                            }
                        }
                    });
                }
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
            }
        });
    }

    @Override
    public void doDestroyPresentation() {
        if (presentation != null) {
            if (presentation.isShowing()) {
                presentation.dismiss();
            }
            presentation = null;
        }
        if (virtualDisplayHolderPresentation != null) {
            if (virtualDisplayHolderPresentation.isShowing()) {
                virtualDisplayHolderPresentation.dismiss();
            }
            // Detaching the callback and touch listener stops late surface or touch events from
            // reaching the machine after teardown.
            virtualDisplayHolderPresentation.setCallback(null);
            virtualDisplayHolderPresentation.setTouchListener(null);
            virtualDisplayHolderPresentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            virtualDisplayHolderSurfaceView = null;
        }
    }

    /**
     * Expected to run after the presentations are torn down; the holder SurfaceView's surface is
     * released only if the reference is still held.
     */
    @Override
    public void doDestroy() {
        /**
         * 必须显式设定Surface为空，否者，VirtualDisplay引用Surface没有被释放
         */
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (virtualDisplayHolderSurfaceView != null) {
            if (virtualDisplayHolderSurfaceView.getHolder() != null) {
                if (virtualDisplayHolderSurfaceView.getHolder().getSurface() != null) {
                    virtualDisplayHolderSurfaceView.getHolder().getSurface().release();
                }
            }
        }
    }

    private Presentation createPresentation(final Display virtualOrPhysicalDisplay) {
        final Context context;
        // Same window-context rule as the holder: from API 31 the context itself carries the
        // overlay type for the target display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context = getContext().createWindowContext(virtualOrPhysicalDisplay, getServiceWindowFlag(), null);
        } else {
            context = getContext();
        }
        BasePresentation presentation = new BasePresentation(
                context,
                virtualOrPhysicalDisplay,
                getListener()
        );
        setWindowFlag(presentation.getWindow());
        return presentation;
    }

    /**
     * 查找硬件Presentation屏幕
     */
    private Display findPresentationDisplay(final DisplayManager displayManager) {
        // A non-negative index selects from all displays; an index past the end falls back to
        // displays[0], e.g. index 3 with 2 displays returns displays[0].
        if (this.displayIndex >= 0) {
            final Display[] displays = displayManager.getDisplays(null);
            if (displays != null) {
                if (this.displayIndex < displays.length) {
                    return displays[this.displayIndex];
                } else if (displays.length > 0) {
                    return displays[0];
                }
            }
        } else {
            // A negative index takes the first presentation-category display that is valid,
            // switched on, and not one of this class's own virtual displays.
            final Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            if (displays != null) {
                for (Display display : displays) {
                    if (display.isValid() && display.getState() == Display.STATE_ON) {
                        if (display.getName() == null || !display.getName().startsWith("VirtualDisplay")) {
                            return display;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Service Presentation窗口属性Flag
     */
    private int getServiceWindowFlag() {
        int windowFlag;
        // API 26+ must use TYPE_APPLICATION_OVERLAY; older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowFlag;
    }

    /**
     * Applies only below API 31, where there is no window context to carry the type; any exception
     * from setType is ignored and the window keeps its default type.
     */
    private void setWindowFlag(final Window window) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (window != null) {
                    window.setType(getServiceWindowFlag());
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Showing needs no state change, so this notification raises no event.
     */
    @Override
    public void presentationShown() {
    }
}

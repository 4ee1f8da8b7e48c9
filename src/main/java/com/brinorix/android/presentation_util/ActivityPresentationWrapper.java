/*
 * Puts an Android Presentation on a secondary display under an event-driven state machine that is
 * given this object as its action handler. The public request methods only post events, and the
 * do* methods post the follow-up found, created or failed events. With a virtual display, a holder
 * presentation on the physical screen supplies a SurfaceView, a VirtualDisplay renders into that
 * surface, the content Presentation is placed on the virtual display, and touches on the holder
 * are forwarded to it. Without one, the content Presentation goes straight onto the physical
 * display.
 */
package com.brinorix.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.brinorix.android.executor.singleton.Executors;

import java.util.Random;

class ActivityPresentationWrapper extends PresentationWrapper implements ActivityPresentationAction {
    private Display physicalDisplay;
    private int physicalDisplayWidth;
    private int physicalDisplayHeight;
    private VirtualDisplay virtualDisplay;
    private Presentation presentation;
    private VirtualDisplayHolderPresentation virtualDisplayHolderPresentation;
    private SurfaceView virtualDisplayHolderSurfaceView;

    /**
     * Starts in Destroyed; the transition table chosen in the constructor decides which steps
     * follow each event.
     */
    private final ActivityPresentationStateMachine stateMachine = new ActivityPresentationStateMachine(PresentationState.Destroyed,this);

    /**
     * needVirtualDisplay picks one of two transition tables. The stateMachine field is private and
     * is set only here, so the mode is fixed per instance.
     */
    public ActivityPresentationWrapper(Context context,PresentationListener listener,float designWidth,boolean needVirtualDisplay){
        super(context,listener,designWidth,needVirtualDisplay);
        if (needVirtualDisplay){
            stateMachine.setTransitions(ActivityPresentationTransitions.createNeedVirtualDisplay());
        }else {
            stateMachine.setTransitions(ActivityPresentationTransitions.createNoNeedVirtualDisplay());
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
    public boolean isShown() {
        // Reflects only the content presentation, not the holder.
        return presentation != null && presentation.isShowing();
    }

    @Override
    public void doFindHardwareDisplay() {
        Context context = getContext();
        if (context != null){
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            physicalDisplay = findPresentationDisplay(displayManager);

            if (physicalDisplay != null){
                physicalDisplayWidth = DisplayResolutionUtil.getPhysicalPixelWidth(physicalDisplay);
                physicalDisplayHeight = DisplayResolutionUtil.getPhysicalPixelHeight(physicalDisplay);
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_FOUND);
            }else {
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
            }
        }else {
            stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
        }
    }

    @Override
    public void doCreateVirtualDisplayHolderPresentation() {
        // The work is handed to Executors.tryUi, and its completion comes later through the holder
        // callback: ON_SURFACE_VIEW_CREATED is posted only once the SurfaceView is stored, which
        // doCreateVirtualDisplay needs.
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                virtualDisplayHolderPresentation = new VirtualDisplayHolderPresentation(getContext(),physicalDisplay);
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
                // Touches on the physical screen are passed to the content presentation on the
                // virtual display; returns false when there is none.
                virtualDisplayHolderPresentation.setTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(MotionEvent motionEvent) {
                        return presentation != null && presentation.dispatchTouchEvent(motionEvent);
                    }
                });
                virtualDisplayHolderPresentation.show();
            }
        });
    }

    @Override
    public void doDestroyVirtualDisplayHolderPresentation() {
        // Dismisses the holder but keeps its callbacks; doDestroyPresentation is the step that
        // detaches them.
        if (virtualDisplayHolderPresentation != null){
            virtualDisplayHolderPresentation.dismiss();
            virtualDisplayHolderPresentation = null;
        }
        if (virtualDisplayHolderSurfaceView != null){
            virtualDisplayHolderSurfaceView = null;
        }
    }

    @Override
    public void doCreateVirtualDisplay() {
        Context context = getContext();
        if (context != null){
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null){
                if (virtualDisplay == null){
                    // Scales the 160 baseline density by physical width over design width; for
                    // example, a 1920-pixel-wide display with design width 960 gives 1920/960*160
                    // = 320, so a layout 960 dp wide fills the screen.
                    int density = (int) (physicalDisplayWidth / getDesignWidth() * 160);
                    // The name prefix VirtualDisplay is what findPresentationDisplay skips, so
                    // this display is never chosen as the physical target.
                    virtualDisplay = displayManager
                            .createVirtualDisplay("VirtualDisplay" + new Random().nextInt(9999),
                                    physicalDisplayWidth,
                                    physicalDisplayHeight,
                                    density,
                                    virtualDisplayHolderSurfaceView.getHolder().getSurface(),
                                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
                }else {
                    // A virtual display that is still held is re-pointed at the holder's current
                    // surface instead of a second one being created.
                    virtualDisplay.setSurface(virtualDisplayHolderSurfaceView.getHolder().getSurface());
                }

                if (virtualDisplay != null){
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
        // virtualDisplay is non-null here because doCreateVirtualDisplay posts
        // ON_VIRTUAL_DISPLAY_CREATED only after it exists.
        presentation = createPresentation(virtualDisplay.getDisplay());
        stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
    }

    @Override
    public void doCreatePresentationFromHardwareDisplay() {
        if (physicalDisplay != null){
            presentation = createPresentation(physicalDisplay);
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        }else {
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATE_FAILED);
        }
    }

    @Override
    public void doShowPresentation() {
        if (virtualDisplayHolderPresentation != null){
            virtualDisplayHolderPresentation.show();
        }
        if (presentation != null){
            presentation.show();
        }
    }

    @Override
    public void doHidePresentation() {
        if (virtualDisplayHolderPresentation != null){
            virtualDisplayHolderPresentation.dismiss();
        }
        if (presentation != null){
            presentation.dismiss();
        }
    }

    @Override
    public void doNotifyCallbackPresentationCreated() {
        if (getListener() != null){
            // The root view is delivered only for a BasePresentation, which is what
            // createPresentation builds.
            if (presentation instanceof BasePresentation){
                getListener().onPresentationCreated(((BasePresentation) presentation).getRootView());
            }
        }
    }

    @Override
    public void doNotifyCallbackFailed() {
        if (getListener() != null){
            getListener().onPresentationCreateFailed();
        }
    }

    private Presentation createPresentation(Display display) {
        // The listener is also passed through to the BasePresentation itself.
        return new BasePresentation(getContext(), display, getListener());
    }

    @Override
    public void presentationShown() {

    }

    @Override
    public void presentationHidden() {

    }

    @Override
    public void doDismissPresentation() {
        if (presentation != null){
            presentation.dismiss();
        }
        if (virtualDisplayHolderPresentation != null){
            virtualDisplayHolderPresentation.dismiss();
        }
    }


    @Override
    public void doDestroyPresentation() {
        if (presentation != null){
            if (presentation.isShowing()){
                presentation.dismiss();
            }
            presentation = null;
        }

        if (virtualDisplayHolderPresentation != null){
            if (virtualDisplayHolderPresentation.isShowing()){
                virtualDisplayHolderPresentation.dismiss();
            }
            virtualDisplayHolderPresentation.setCallback(null);
            virtualDisplayHolderPresentation.setTouchListener(null);
            virtualDisplayHolderPresentation = null;
        }

    }

    @Override
    public void doDestroy() {
        if (virtualDisplay != null){
            // The virtual display is detached and released; doCreateVirtualDisplay creates a new
            // one on the next initialization.
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }

        // The holder surface is released only after the virtual display has been detached from it
        // and released.
        if (virtualDisplayHolderSurfaceView != null && virtualDisplayHolderSurfaceView.getHolder() != null && virtualDisplayHolderSurfaceView.getHolder().getSurface() != null){
            virtualDisplayHolderSurfaceView.getHolder().getSurface().release();
        }
    }


    /**
     * Returns the first valid, powered-on presentation display whose name is null or does not
     * start with VirtualDisplay, which excludes the virtual displays this class creates.
     */
    private Display findPresentationDisplay(DisplayManager displayManager){
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays != null){
            for (Display display : displays) {
                if (display.isValid() && display.getState() == Display.STATE_ON){
                    if (display.getName() == null || !display.getName().startsWith("VirtualDisplay")){
                        return display;
                    }
                }
            }
        }
        return null;
    }
}

package com.brinorix.android.presentation_util;

import static com.brinorix.android.presentation_util.PresentationEvent.*;
import static com.brinorix.android.presentation_util.PresentationState.*;

import com.brinorix.android.presentation_util.PresentationStateMachine.Step;
import com.brinorix.android.presentation_util.PresentationStateMachine.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * A presentation on a virtual display drawn in an overlay SurfaceView. Hiding removes the
 * SurfaceView, so showing again builds the holder, and the presentation on it, anew.
 */
class ServiceWindowPresentationTransitions {
    static List<Transition<ServiceWindowPresentationAction>> create() {
        Step<ServiceWindowPresentationAction> createHolder = ServiceWindowPresentationAction::doCreateVirtualDisplayHolderSurfaceView;
        Step<ServiceWindowPresentationAction> destroyPresentation = ServiceWindowPresentationAction::doDestroyPresentation;
        Step<ServiceWindowPresentationAction> notifyFailed = ServiceWindowPresentationAction::doNotifyCallbackFailed;
        Step<ServiceWindowPresentationAction> destroy = ServiceWindowPresentationAction::doDestroy;
        List<Transition<ServiceWindowPresentationAction>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(Destroyed, ON_REQUEST_INIT, FindingDisplay, ServiceWindowPresentationAction::doFindHardwareDisplay));
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_FOUND, RequestingPermission, ServiceWindowPresentationAction::doRequestPermission));
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_NOT_FOUND, Destroyed, notifyFailed));
        transitions.add(new Transition<>(RequestingPermission, ON_PERMISSION_GRANTED, CreatingHolder, createHolder));
        transitions.add(new Transition<>(CreatingHolder, ON_SURFACE_VIEW_CREATED, CreatingVirtualDisplay, ServiceWindowPresentationAction::doCreateVirtualDisplay));
        transitions.add(new Transition<>(CreatingVirtualDisplay, ON_VIRTUAL_DISPLAY_CREATED, CreatingPresentation, ServiceWindowPresentationAction::doCreatePresentationFromVirtualDisplay));
        transitions.add(new Transition<>(CreatingVirtualDisplay, ON_PRESENTATION_CREATE_FAILED, Destroyed, destroyPresentation, notifyFailed));
        transitions.add(new Transition<>(CreatingPresentation, ON_PRESENTATION_CREATED, Shown, ServiceWindowPresentationAction::doShowPresentation, ServiceWindowPresentationAction::doNotifyCallbackPresentationCreated));
        transitions.add(new Transition<>(Shown, ON_REQUEST_HIDE_PRESENTATION, Hidden, ServiceWindowPresentationAction::doHidePresentation));
        transitions.add(new Transition<>(Shown, ON_SURFACE_VIEW_DESTROYED, Hidden, ServiceWindowPresentationAction::doDismissPresentation));
        transitions.add(new Transition<>(Hidden, ON_REQUEST_SHOW_PRESENTATION, CreatingHolder, destroyPresentation, createHolder));
        transitions.add(new Transition<>(Shown, ON_REQUEST_DESTROY, Destroyed, destroyPresentation, destroy));
        transitions.add(new Transition<>(Hidden, ON_REQUEST_DESTROY, Destroyed, destroyPresentation, destroy));
        return transitions;
    }
}

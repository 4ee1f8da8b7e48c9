package com.brinorix.android.presentation_util;

import static com.brinorix.android.presentation_util.PresentationEvent.*;
import static com.brinorix.android.presentation_util.PresentationState.*;

import com.brinorix.android.presentation_util.PresentationStateMachine.Step;
import com.brinorix.android.presentation_util.PresentationStateMachine.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the steps of a presentation on a hardware display. Once created, the presentation
 * is shown before the listener is told, so the root view it gets is already laid out.
 */
class ActivityPresentationTransitions {
    static final Step<ActivityPresentationAction> FIND = ActivityPresentationAction::doFindHardwareDisplay;
    static final Step<ActivityPresentationAction> CREATE_HOLDER = ActivityPresentationAction::doCreateVirtualDisplayHolderPresentation;
    static final Step<ActivityPresentationAction> DESTROY_HOLDER = ActivityPresentationAction::doDestroyVirtualDisplayHolderPresentation;
    static final Step<ActivityPresentationAction> CREATE_VIRTUAL_DISPLAY = ActivityPresentationAction::doCreateVirtualDisplay;
    static final Step<ActivityPresentationAction> CREATE_FROM_VIRTUAL = ActivityPresentationAction::doCreatePresentationFromVirtualDisplay;
    static final Step<ActivityPresentationAction> CREATE_FROM_HARDWARE = ActivityPresentationAction::doCreatePresentationFromHardwareDisplay;
    static final Step<ActivityPresentationAction> SHOW = ActivityPresentationAction::doShowPresentation;
    static final Step<ActivityPresentationAction> HIDE = ActivityPresentationAction::doHidePresentation;
    static final Step<ActivityPresentationAction> NOTIFY_CREATED = ActivityPresentationAction::doNotifyCallbackPresentationCreated;
    static final Step<ActivityPresentationAction> NOTIFY_FAILED = ActivityPresentationAction::doNotifyCallbackFailed;
    static final Step<ActivityPresentationAction> DISMISS = ActivityPresentationAction::doDismissPresentation;
    static final Step<ActivityPresentationAction> DESTROY_PRESENTATION = ActivityPresentationAction::doDestroyPresentation;
    static final Step<ActivityPresentationAction> DESTROY = ActivityPresentationAction::doDestroy;

    static List<Transition<ActivityPresentationAction>> createNeedVirtualDisplay() {
        List<Transition<ActivityPresentationAction>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_FOUND, CreatingHolder, CREATE_HOLDER));
        addVirtualDisplay(transitions);
        return transitions;
    }

    static List<Transition<ActivityPresentationAction>> createNoNeedVirtualDisplay() {
        List<Transition<ActivityPresentationAction>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_FOUND, CreatingPresentation, CREATE_FROM_HARDWARE));
        addCommon(transitions);
        return transitions;
    }

    /**
     * The holder's surface gets a virtual display; the presentation goes on that display. When the
     * holder's surface goes away the presentation is dismissed, and showing the holder again points
     * the virtual display at the new surface.
     */
    static <A extends ActivityPresentationAction> void addVirtualDisplay(List<Transition<A>> transitions) {
        transitions.add(new Transition<>(CreatingHolder, ON_SURFACE_VIEW_CREATED, CreatingVirtualDisplay, CREATE_VIRTUAL_DISPLAY));
        transitions.add(new Transition<>(CreatingVirtualDisplay, ON_VIRTUAL_DISPLAY_CREATED, CreatingPresentation, CREATE_FROM_VIRTUAL));
        transitions.add(new Transition<>(CreatingVirtualDisplay, ON_PRESENTATION_CREATE_FAILED, Destroyed, DESTROY_HOLDER, NOTIFY_FAILED));
        transitions.add(new Transition<>(Shown, ON_SURFACE_VIEW_DESTROYED, Hidden, DISMISS));
        transitions.add(new Transition<>(Shown, ON_SURFACE_VIEW_CREATED, Shown, CREATE_VIRTUAL_DISPLAY));
        transitions.add(new Transition<>(Hidden, ON_SURFACE_VIEW_CREATED, Hidden, CREATE_VIRTUAL_DISPLAY));
        transitions.add(new Transition<>(CreatingHolder, ON_REQUEST_DESTROY, Destroyed, DESTROY_PRESENTATION, DESTROY));
        addCommon(transitions);
    }

    /**
     * From the request to find the display, and from a created presentation on.
     */
    static <A extends ActivityPresentationAction> void addCommon(List<Transition<A>> transitions) {
        transitions.add(new Transition<>(Destroyed, ON_REQUEST_INIT, FindingDisplay, FIND));
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_NOT_FOUND, Destroyed, NOTIFY_FAILED));
        transitions.add(new Transition<>(CreatingPresentation, ON_PRESENTATION_CREATED, Shown, SHOW, NOTIFY_CREATED));
        transitions.add(new Transition<>(CreatingPresentation, ON_PRESENTATION_CREATE_FAILED, Destroyed, DESTROY_HOLDER, NOTIFY_FAILED));
        transitions.add(new Transition<>(Shown, ON_REQUEST_HIDE_PRESENTATION, Hidden, HIDE));
        transitions.add(new Transition<>(Shown, ON_PERMISSION_DIMISS, Hidden));
        transitions.add(new Transition<>(Hidden, ON_REQUEST_SHOW_PRESENTATION, Shown, SHOW));
        transitions.add(new Transition<>(Shown, ON_REQUEST_DESTROY, Destroyed, DESTROY_PRESENTATION, DESTROY));
        transitions.add(new Transition<>(Hidden, ON_REQUEST_DESTROY, Destroyed, DESTROY_PRESENTATION, DESTROY));
    }
}

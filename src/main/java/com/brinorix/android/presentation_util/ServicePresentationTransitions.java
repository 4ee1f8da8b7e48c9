package com.brinorix.android.presentation_util;

import static com.brinorix.android.presentation_util.ActivityPresentationTransitions.CREATE_FROM_HARDWARE;
import static com.brinorix.android.presentation_util.ActivityPresentationTransitions.CREATE_HOLDER;
import static com.brinorix.android.presentation_util.PresentationEvent.*;
import static com.brinorix.android.presentation_util.PresentationState.*;

import com.brinorix.android.presentation_util.PresentationStateMachine.Step;
import com.brinorix.android.presentation_util.PresentationStateMachine.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * As in an activity, with the overlay permission asked for once the display is found.
 */
class ServicePresentationTransitions {
    static final Step<ServicePresentationAction> REQUEST_PERMISSION = ServicePresentationAction::doRequestPermission;

    static <A extends ServicePresentationAction> List<Transition<A>> createNeedVirtualDisplay() {
        List<Transition<A>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_FOUND, RequestingPermission, REQUEST_PERMISSION));
        transitions.add(new Transition<>(RequestingPermission, ON_PERMISSION_GRANTED, CreatingHolder, CREATE_HOLDER));
        ActivityPresentationTransitions.addVirtualDisplay(transitions);
        return transitions;
    }

    static <A extends ServicePresentationAction> List<Transition<A>> createNoNeedVirtualDisplay() {
        List<Transition<A>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(FindingDisplay, ON_HARDWARE_DISPLAY_FOUND, RequestingPermission, REQUEST_PERMISSION));
        transitions.add(new Transition<>(RequestingPermission, ON_PERMISSION_GRANTED, CreatingPresentation, CREATE_FROM_HARDWARE));
        ActivityPresentationTransitions.addCommon(transitions);
        return transitions;
    }
}

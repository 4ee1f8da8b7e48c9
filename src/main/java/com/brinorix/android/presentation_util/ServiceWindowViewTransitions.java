package com.brinorix.android.presentation_util;

import com.brinorix.android.presentation_util.PresentationStateMachine.Transition;

import java.util.List;

/**
 * The overlay window goes through the same steps as a service's presentation.
 */
class ServiceWindowViewTransitions {
    static List<Transition<ServiceWindowViewAction>> createNeedVirtualDisplay() {
        return ServicePresentationTransitions.createNeedVirtualDisplay();
    }

    static List<Transition<ServiceWindowViewAction>> createNoNeedVirtualDisplay() {
        return ServicePresentationTransitions.createNoNeedVirtualDisplay();
    }
}

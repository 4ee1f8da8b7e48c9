package com.brinorix.android.presentation_util;

class ServiceWindowPresentationStateMachine extends PresentationStateMachine<ServiceWindowPresentationAction> {
    ServiceWindowPresentationStateMachine(PresentationState initial, ServiceWindowPresentationAction action) {
        super(initial, action);
    }
}

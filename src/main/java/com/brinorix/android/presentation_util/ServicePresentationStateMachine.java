package com.brinorix.android.presentation_util;

class ServicePresentationStateMachine extends PresentationStateMachine<ServicePresentationAction> {
    ServicePresentationStateMachine(PresentationState initial, ServicePresentationAction action) {
        super(initial, action);
    }
}

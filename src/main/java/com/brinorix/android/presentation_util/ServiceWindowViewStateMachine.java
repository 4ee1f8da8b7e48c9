package com.brinorix.android.presentation_util;

class ServiceWindowViewStateMachine extends PresentationStateMachine<ServiceWindowViewAction> {
    ServiceWindowViewStateMachine(PresentationState initial, ServiceWindowViewAction action) {
        super(initial, action);
    }
}

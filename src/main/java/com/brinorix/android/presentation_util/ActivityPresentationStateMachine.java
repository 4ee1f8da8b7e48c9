package com.brinorix.android.presentation_util;

class ActivityPresentationStateMachine extends PresentationStateMachine<ActivityPresentationAction> {
    ActivityPresentationStateMachine(PresentationState initial, ActivityPresentationAction action) {
        super(initial, action);
    }
}

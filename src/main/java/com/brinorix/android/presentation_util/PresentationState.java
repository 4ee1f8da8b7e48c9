package com.brinorix.android.presentation_util;

/**
 * States of the presentation state machines.
 */
enum PresentationState {
    Destroyed,
    FindingDisplay,
    RequestingPermission,
    CreatingHolder,
    CreatingVirtualDisplay,
    CreatingPresentation,
    Shown,
    Hidden
}

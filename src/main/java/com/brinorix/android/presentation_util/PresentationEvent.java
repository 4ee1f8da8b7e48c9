package com.brinorix.android.presentation_util;

/**
 * Events of the presentation state machines: requests from PresentationApp, and the outcomes the
 * do* steps report.
 */
enum PresentationEvent {
    ON_REQUEST_INIT,
    ON_REQUEST_SHOW_PRESENTATION,
    ON_REQUEST_HIDE_PRESENTATION,
    ON_REQUEST_DESTROY,
    ON_HARDWARE_DISPLAY_FOUND,
    ON_HARDWARE_DISPLAY_NOT_FOUND,
    ON_SURFACE_VIEW_CREATED,
    ON_SURFACE_VIEW_DESTROYED,
    ON_VIRTUAL_DISPLAY_CREATED,
    ON_PRESENTATION_CREATED,
    ON_PRESENTATION_CREATE_FAILED,
    ON_PERMISSION_GRANTED,
    /**
     * The presentation was hidden, by a request or by the system.
     */
    ON_PERMISSION_DIMISS
}

package com.brinorix.android.mini_app;

/**
 * Screen orientation of a mini app, as written in app.json ("orientation").
 */
public enum Orientation {
    Landscape("landscape"),
    Portrait("portrait"),
    LandscapePortrait("landscape|portrait");

    private final String value;

    Orientation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

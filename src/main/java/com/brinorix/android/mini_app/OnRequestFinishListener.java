package com.brinorix.android.mini_app;

/**
 * Asks the owner of a mini app to stop it, e.g. when neither of its pieces is shown any more.
 */
public interface OnRequestFinishListener {
    void onRequestStop(MiniApp miniApp);
}

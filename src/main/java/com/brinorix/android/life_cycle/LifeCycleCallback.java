package com.brinorix.android.life_cycle;

/**
 * Runs once every wait of its request is met.
 */
public interface LifeCycleCallback {
    void onComplete();
}

package com.brinorix.android.life_cycle;

/**
 * A stage a library announces through LifeCycleManager.notify.
 */
public enum LifeCycle {
    INITED
}

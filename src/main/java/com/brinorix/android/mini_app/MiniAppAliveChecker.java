/*
 * Single-method check that reports whether a given MiniApp is alive.
 */
package com.brinorix.android.mini_app;

public interface MiniAppAliveChecker
{
    boolean isAlive(MiniApp miniApp);
}

/*
 * Single-method hook returning whether a MiniApp's source passes an integrity check.
 */
package com.brinorix.android.mini_app;

public interface MiniAppSourceIntegrityChecker
{
    boolean check(MiniApp miniApp);
}

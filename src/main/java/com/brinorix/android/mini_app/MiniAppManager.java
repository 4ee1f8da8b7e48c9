/*
 * Lets the host handle back presses for a MiniApp piece and choose its log level from a default.
 */
package com.brinorix.android.mini_app;

import com.brinorix.android.block.Piece;
import com.brinorix.android.log.Level;

public interface MiniAppManager
{
    boolean onBack (MiniApp miniApp, Piece piece);
    Level getLogLevel (MiniApp miniApp, Level defaultLevel);
}

/*
 * Single-method contract for a UI that receives a Box through showConfig.
 */
package com.brinorix.android.scan_code;

import com.brinorix.android.block.Box;

public interface ScanCodeUiInterface {
    void showConfig(Box box);
}

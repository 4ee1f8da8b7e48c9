/*
 * Receives a scan outcome: either the decoded text or a cancellation.
 */
package com.brinorix.android.scan_code;

public interface ScanCallback {
    void onResult(String text);

    void onCancel();
}

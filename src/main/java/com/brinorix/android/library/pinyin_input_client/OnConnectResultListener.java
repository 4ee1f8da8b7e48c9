/*
 * Callback for pinyin service connection attempts: success, or failure with its error text.
 */
package com.brinorix.android.library.pinyin_input_client;

public interface OnConnectResultListener {
    void OnSuccess();
    void OnFailed(String error);
}

/*
 * Receives the outcome of Alipay.pay, called on the UI thread.
 */
package com.brinorix.android.alipay;

public interface AlipayPayCallback {
    void onResult(AlipayPayResult alipayPayResult);
}

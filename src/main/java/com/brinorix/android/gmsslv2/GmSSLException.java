/*
 * Unchecked exception that carries only a message string.
 */
package com.brinorix.android.gmsslv2;

public class GmSSLException extends RuntimeException {
    public GmSSLException(String s) {
        super(s);
    }
}

/*
 * Hook that handles a back press for a WebViewPiece and returns a boolean.
 */
package com.brinorix.android.mini_app;

public interface OnBackPressedHandler
{
    boolean onBack(WebViewPiece webViewPiece);
}

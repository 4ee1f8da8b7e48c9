/*
 * Callbacks through which WebViewPiece reports being shown, reload requests and creation of its
 * web view.
 */
package com.brinorix.android.mini_app;

import com.brinorix.android.web_view.WebViewWrapper;

interface WebViewPieceListener {
    void onShown(WebViewPiece piece);

    void onRequestReload(WebViewPiece webViewPiece);

    void onWebViewCreated(WebViewPiece webViewPiece, WebViewWrapper webViewWrapper);
}

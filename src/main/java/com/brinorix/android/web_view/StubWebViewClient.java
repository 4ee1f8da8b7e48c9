package com.brinorix.android.web_view;

/**
 * 空客户端，WebViewClientProxy在设置客户端之前转发给它，所有事件按默认处理。
 */
class StubWebViewClient extends WebViewClient {
}

package com.brinorix.android.media;

import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's WebView, keeping every script the program evaluates in a page (Robolectric keeps
 * only the last), so that a test reads each event a plugin sends back.
 */
@Implements(android.webkit.WebView.class)
public class PageScripts extends ShadowWebView {
    public static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        SCRIPTS.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The results sent to this page callback, in order, each as its envelope's JSON. */
    public static List<String> results(String callbackId) {
        List<String> results = new ArrayList<>();
        synchronized (SCRIPTS) {
            for (String script : SCRIPTS) {
                int at = script.indexOf("('" + callbackId + "', ");
                if (at >= 0) {
                    int start = at + callbackId.length() + 5;
                    results.add(script.substring(start, script.indexOf("})", start) + 1));
                }
            }
        }
        return results;
    }
}

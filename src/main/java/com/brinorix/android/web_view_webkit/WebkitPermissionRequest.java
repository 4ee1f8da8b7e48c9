/*
 * Wraps a platform permission request for the library. With a null request, resources are an empty
 * array, the uri is null, and grant and deny do nothing; getUri returns the request's origin.
 */
package com.brinorix.android.web_view_webkit;

import android.net.Uri;

import com.brinorix.android.web_view.PermissionRequest;

public class WebkitPermissionRequest extends PermissionRequest {

    private final android.webkit.PermissionRequest request;

    public WebkitPermissionRequest(android.webkit.PermissionRequest request){
        this.request = request;
    }

    public String[] getResources() {
        if (this.request != null) {
            return this.request.getResources();
        }else
            return new String[0];
    }

    public Uri getUri() {
        if (request != null) {
            return this.request.getOrigin();
        }else
            return null;
    }

    public void grant() {
        if (request != null) {
            // Grants every resource the page asked for, never a subset.
            request.grant(request.getResources());
        }
    }

    public void deny() {
        if (request != null) {
            request.deny();
        }
    }
}

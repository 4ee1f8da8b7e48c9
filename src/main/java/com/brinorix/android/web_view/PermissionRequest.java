/*
 * Abstract web permission request: requested resources, requesting URI, and grant or deny.
 */
package com.brinorix.android.web_view;

import android.net.Uri;

public abstract class PermissionRequest {
    public abstract String[] getResources();
    public abstract void grant();
    public abstract void deny();
    public abstract Uri getUri();
}

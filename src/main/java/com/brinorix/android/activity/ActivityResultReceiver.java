package com.brinorix.android.activity;

import android.content.Intent;

/**
 * Gets the result of an Activity started through Activities.startForResult.
 */
public interface ActivityResultReceiver {
    void onActivity(int requestCode, int resultCode, Intent data);
}

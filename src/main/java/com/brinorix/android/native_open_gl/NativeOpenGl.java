/*
 * Lazily created singleton that inherits the init and destroy bookkeeping with empty hooks; create
 * starts a new OpenGlImpl on the given surface, always with ImageFormat.NV21 as the frame type and
 * the caller's width and height.
 */
package com.brinorix.android.native_open_gl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.view.Surface;

public class NativeOpenGl extends InitializableObject {
    private static NativeOpenGl instance;

    private NativeOpenGl() {

    }

    public static NativeOpenGl getInstance() {
        if (instance == null) {
            instance = new NativeOpenGl();
        }
        return instance;
    }

    public OpenGl create(Surface surface, int width, int height) {
        return new OpenGlImpl(surface, ImageFormat.NV21, width, height);
    }


    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}

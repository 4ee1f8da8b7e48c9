/*
 * Drives a native renderer from brinorix_yuv_opengl. The constructor calls start with the surface,
 * type and size and keeps the returned handle, and every render and stop call passes that handle
 * back. Frames are dropped until a main-looper message sets run 50 ms after construction. destroy
 * cancels that message and drops the surface reference.
 */
package com.brinorix.android.native_open_gl;

import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

class OpenGlImpl implements OpenGl {

    private static final String TAG = "NativeOpengl";
    private static final int MESSAGE_READY_TO_RUN = 1;

    static {
        // Loaded once, when the class is first initialized, before any of the native methods below
        // can be called.
        System.loadLibrary("brinorix_yuv_opengl");
    }

    private final Handler handler;
    private Surface surface;
    /**
     * 显示类型
     */
    private int type;
    private int width;
    private int height;
    private long ptr;
    /**
     * Set by the handler on the main thread and read by the feeding threads, hence volatile.
     */
    private volatile boolean run = false;

    OpenGlImpl(Surface surface, int type, int width, int height) {
        this.surface = surface;
        this.type = type;
        this.width = width;
        this.height = height;
        // Only chooses a label for the log line; start receives the raw type.
        String typeStr = "unsupported_type";
        if (type == 21) {
            typeStr = "NV12_YUV420SP";
        } else if (type == 19) {
            typeStr = "YUV420P";
        } else if (type == ImageFormat.NV21) {
            typeStr = "NV21_YUV420SP";
        }
        Log.d(TAG, "play: " + surface + " type," + typeStr + ",size:" + width + "x" + height);
        this.ptr = start(surface, type, width, height);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_READY_TO_RUN) {
                    run = true;
                } else {
                    super.handleMessage(msg);
                }
            }
        };
        handler.sendEmptyMessageDelayed(MESSAGE_READY_TO_RUN, 50);
    }

    @Override
    public boolean isMatch(int width, int height) {
        return this.width == width && this.height == height;
    }

    @Override
    public void feedByteBuffer(ByteBuffer buffer) {
        // Returns without rendering before the ready message arrives, on null input, after destroy
        // has cleared the surface, or once the surface is no longer valid.
        if (!run || buffer == null || surface == null || !surface.isValid()) return;
        // The length passed is the buffer's capacity, not its position or limit.
        renderByteBuffer(ptr, buffer, buffer.capacity());
    }

    @Override
    public void feedByteArray(byte[] bytes) {
        // Same early return as feedByteBuffer; here the whole array length is passed.
        if (!run || bytes == null || surface == null || !surface.isValid()) return;
        renderByteArray(ptr, bytes, bytes.length);
    }

    private native void renderByteArray(long ptr, byte[] bytes, int length);

    private native void renderByteBuffer(long ptr, ByteBuffer buffer, int capacity);

    @Override
    public void destroy() {
        // A queued message means start already ran while run is still false, so stop must still be
        // called.
        boolean pending = handler != null && handler.hasMessages(MESSAGE_READY_TO_RUN);
        if (pending) {
            handler.removeMessages(MESSAGE_READY_TO_RUN);
        }
        if (surface != null) {
            surface = null;
        }
        if (run || pending) {
            run = false;
            stop(ptr);
        }
    }

    private native long start(Surface surface, int type, int width, int height);

    private native void stop(long ptr);
}

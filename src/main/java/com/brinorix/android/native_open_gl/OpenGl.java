/*
 * Frame sink implemented by OpenGlImpl, with a size check, frame feeding from a buffer or an
 * array, and release.
 */
package com.brinorix.android.native_open_gl;

import java.nio.ByteBuffer;

public interface OpenGl {
    boolean isMatch(int width, int height);

    void feedByteBuffer(ByteBuffer buffer);

    void feedByteArray(byte[] bytes);

    void destroy();
}

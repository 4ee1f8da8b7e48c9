/*
 * Converts NV21 frames of the size fixed at construction into an ARGB_8888 Bitmap with
 * RenderScript's YUV-to-RGB intrinsic. process copies the bytes into an NV21-typed input
 * allocation, runs the intrinsic into an RGBA allocation and copies the result into a bitmap that
 * is reused across calls; getOutput returns that bitmap. Both allocations are created lazily and
 * kept while the requested size equals the size stored in the previous* fields. destroy releases
 * them and zeroes those fields, so the next process builds them again. The RenderScript context
 * comes from the shared RenderScriptManager.
 */
package com.brinorix.android.yuv_utils.nv21;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.brinorix.android.render_script.RenderScriptManager;
import com.brinorix.android.yuv_utils.Nv21ToBitmapProcessor;

/**
 * 通过RenderScript将NV21数据转换为RGBA的Bitmap
 */
public class DefaultNv21ToBitmapProcessor implements Nv21ToBitmapProcessor{
    /**
     * Fixed at construction. isMatch compares against these values so callers can tell whether a
     * frame fits this processor.
     */
    private int width, height;
    private ScriptIntrinsicYuvToRGB yuvToRgb;
    private Allocation yuvAllocation, rgbaAllocation;
    /**
     * These record the size the current allocations were built for. Zero means none exist yet, so
     * the first process always creates them.
     */
    private int previousRgbWidth, previousRgbHeight;
    private int previousNv21Width, previousNv21Height;
    private Bitmap bitmap;

    public DefaultNv21ToBitmapProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isMatch(int width, int height) {
        return this.width == width && this.height == height;
    }

    @Override
    public void process(byte[] data) {
        // The bitmap is created once and overwritten on each process, so a Bitmap obtained earlier
        // from getOutput changes with the next frame.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // This call must come before forEach, because creating the input allocation also binds it
        // as the script's input through setInput.
        Allocation allocation = getAllocation(width, height);
        // data must hold a whole NV21 frame of width x height.
        allocation.copyFrom(data);
        Allocation rgbaAllocation = getRgbaAllocation(width, height);
        ScriptIntrinsicYuvToRGB yuvToRgb = getYuvToRgb();
        yuvToRgb.forEach(rgbaAllocation);
        rgbaAllocation.copyTo(bitmap);
    }

    @Override
    public Bitmap getOutput() {
        return bitmap;
    }

    /**
     * Only the two allocations are released here; the script and the bitmap are kept. A second
     * destroy finds nothing left, and a later process allocates again.
     */
    @Override
    public void destroy() {
        if (yuvAllocation != null) {
            yuvAllocation.destroy();
            yuvAllocation = null;
        }
        if (rgbaAllocation != null) {
            rgbaAllocation.destroy();
            rgbaAllocation = null;
        }
        // Zeroing the size fields makes the next getAllocation and getRgbaAllocation see a size
        // change and create fresh allocations.
        previousNv21Width = previousNv21Height = previousRgbWidth = previousRgbHeight = 0;
    }

    private RenderScript getRenderScript() {
        return RenderScriptManager.getInstance().getRenderScript();
    }

    private ScriptIntrinsicYuvToRGB getYuvToRgb() {
        if (yuvToRgb == null) {
            RenderScript renderScript = getRenderScript();
            // The intrinsic is created once, with a U8_4 element, and reused for every frame.
            yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        }
        return yuvToRgb;
    }

    private Allocation getRgbaAllocation(int width, int height) {
        if (previousRgbWidth != width || previousRgbHeight != height) {
            RenderScript renderScript = getRenderScript();
            previousRgbWidth = width;
            previousRgbHeight = height;
            Type outputType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(previousRgbWidth)
                    .setY(previousRgbHeight)
                    .create();
            // The old output allocation is destroyed before the field is replaced, so each
            // processor holds at most one.
            if (rgbaAllocation != null) {
                rgbaAllocation.destroy();
            }
            rgbaAllocation = Allocation.createTyped(renderScript, outputType, Allocation.USAGE_SCRIPT);
        }
        return rgbaAllocation;
    }

    private Allocation getAllocation(int width, int height) {
        if (previousNv21Width != width || previousNv21Height != height) {
            RenderScript renderScript = getRenderScript();
            previousNv21Width = width;
            previousNv21Height = height;
            Type.Builder yuvType = new Type.Builder(renderScript, Element.U8(renderScript))
                    .setX(previousNv21Width)
                    .setY(previousNv21Height)
                    .setYuvFormat(ImageFormat.NV21);
            if (yuvAllocation != null) {
                yuvAllocation.destroy();
            }
            yuvAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT);
            // The intrinsic must be rebound whenever the input allocation is replaced; otherwise
            // it would keep the destroyed one as its input.
            getYuvToRgb().setInput(yuvAllocation);
        }
        return yuvAllocation;
    }
}

/*
 * Converts NV21 camera frames with native routines from the brinorix_yuv library, which the static
 * block loads before any native method can be called. The frame can be turned into I420, cropped,
 * rotated and flipped, then written back as NV21 and drawn into a Bitmap. modifyToBitmap picks one
 * of three I420 paths from the request. modifyByteBuffer and modifyByteArray hand an Nv21Request
 * to a single native call that writes into the Nv21Response's lazily allocated output. The
 * singleton also keeps weak references to each Nv21ToBitmapProcessor it creates, so it can destroy
 * them one at a time or all together in doDestroyWork.
 */
package com.brinorix.android.yuv_utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinorix.android.yuv_utils.nv21.DefaultNv21ToBitmapProcessor;
import com.brinorix.android.yuv_utils.nv21.Nv21Request;
import com.brinorix.android.yuv_utils.nv21.Nv21Response;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The image data conversion utility class, using JNI way.
 *
 */
public class YuvUtils extends InitializableObject {
    static {
        /**
         * 加载so库
         */
        System.loadLibrary("brinorix_yuv");
    }

    /**
     * Created on the first getInstance call and then shared, so every caller sees the same
     * processors list.
     */
    private static YuvUtils instance;


    private YuvUtils() {
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static YuvUtils getInstance() {
        if (instance == null) {
            instance = new YuvUtils();
        }
        return instance;
    }

    /**
     * 转换方式1：
     * 完成：
     * 步骤1 NV21 YUV数据转换为 I420 数据
     * 步骤2 I420 数据裁剪、旋转，再生成NV21数据和Bitmap
     * 根据YuvRequest.needCrop：
     * true--> 写入ConvertData的裁剪数据
     * false--> 写入ConvertData的原有数据
     */
    public void modifyToBitmap(YuvRequest data, ConvertData converData) {

        //步骤1
        convertNV21ToI420(
                data.getData(),
                converData.getI420_one(),
                data.getWidth(),
                data.getHeight()
        );
        //步骤2
        if (data.needCrop()) {
            //是否要裁剪
            compressI420(
                    converData.getI420_one(),
                    data.getWidth(),
                    data.getHeight(),
                    converData.getCrop_i420_one(),
                    data.getCropLeft(),
                    data.getCropTop(),
                    data.getCropWidth(),
                    data.getCropHeight(),
                    data.getRotation(),
                    data.isFlip()
            );
            // In the crop branch both outputs have the request's crop width and height, so
            // ConvertData's crop NV21 array and crop bitmap must be sized to match them.
            convertI420ToNV21(converData.getCrop_i420_one(), converData.getCropNv21(), data.getCropWidth(), data.getCropHeight());
            convertI420ToBitmap(converData.getCrop_i420_one(), converData.getCropBitmap(), data.getCropWidth(), data.getCropHeight());
        } else if (data.getRotation() == 0) {
            //0°旋转
            compressI420(
                    converData.getI420_one(),
                    data.getWidth(),
                    data.getHeight(),
                    converData.getI420_two(),
                    data.getCropLeft(),
                    data.getCropTop(),
                    data.getWidth(),
                    data.getHeight(),
                    data.getRotation(),
                    data.isFlip()
            );
            // Without crop or rotation, compressI420 copies the full frame (flipped if requested)
            // into the second I420 buffer, and the NV21 output keeps the source size.
            convertI420ToNV21(converData.getI420_two(), converData.getNv21(), data.getWidth(), data.getHeight());
            convertI420ToBitmap(converData.getI420_two(), converData.getBitmap(), converData.getWidth(), converData.getHeight());
        } else {
            //非0°旋转
            compressI420(
                    converData.getI420_one(),
                    data.getWidth(),
                    data.getHeight(),
                    converData.getI420_one(),
                    data.getCropLeft(),
                    data.getCropTop(),
                    data.getRotateWidth(),
                    data.getRotateHeight(),
                    data.getRotation(),
                    data.isFlip()
            );
            // Every non-zero rotation lands in this branch; the result has the rotated size
            // (height wide and width tall for 90 and 270, the source size for 180).
            convertI420ToNV21(converData.getI420_one(), converData.getNv21(), data.getRotateWidth(), data.getRotateHeight());
            convertI420ToBitmap(converData.getI420_one(), converData.getBitmap(), data.getRotateWidth(), data.getRotateHeight());
        }
    }


    /**
     * 转换方式2：
     * 完成：
     * NV21 YUV数据裁剪、旋转，结果写入response的ByteBuffer
     */
    public void modifyByteBuffer(Nv21Request request, Nv21Response response) {
        // If the request, the response or the request's ByteBuffer is null, the call returns
        // without writing anything.
        if (request != null && response != null && request.getData() != null) {

            // The destination is response.getData(), which is allocated on first access at
            // width*height*3/2 bytes. For a response built with Builder.request from a 640x480
            // frame at rotation 90 without crop, that is 480x640, or 460800 bytes.
            modifyNv21Buffer(request.getData(),
                    request.getWidth(),
                    request.getHeight(),
                    response.getData(),
                    request.getCropLeft(),
                    request.getCropTop(),
                    request.getCropWidth(),
                    request.getCropHeight(),
                    request.getRotation(),
                    request.isFlip());
        }
    }


    /**
     * 转换方式3：
     * 完成：
     * NV21 YUV数据裁剪、旋转，结果写入response的byte数组
     */
    public void modifyByteArray(Nv21Request request, Nv21Response response) {
        // The null check covers only the request's array. The response's array is created by
        // getArray when it is first accessed.
        if (request != null && response != null && request.getArray() != null) {

            modifyNv21Array(request.getArray(),
                    request.getWidth(),
                    request.getHeight(),
                    response.getArray(),
                    request.getCropLeft(),
                    request.getCropTop(),
                    request.getCropWidth(),
                    request.getCropHeight(),
                    request.getRotation(),
                    request.isFlip());
        }
    }





    /**
     * 转换方式4：
     * 完成：
     * 根据YuvRequest创建ConvertData并按转换方式1转换，返回BitmapData
     */
    public BitmapData modifyToBitmap(YuvRequest data) {
        // A new ConvertData is built from the request on each call, and the two-argument form then
        // fills it.
        ConvertData converData = ConvertData.create().request(data).build();
        modifyToBitmap(data, converData);
        return converData.getBitmapData();
    }


    /**
     * 转换方式5,单独的转换模块：
     * 完成：
     * 步骤1 NV21 YUV数据转换为 I420 数据
     * 步骤2 I420 Data生成bitmap
     */
    public Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        // I420 takes width*height luma bytes plus half as much for chroma. For example, 640x480
        // gives 307200 + 153600 = 460800 bytes. Both this array and the bitmap are new on each
        // call.
        byte[] i420Data = new byte[width * height * 3 / 2];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        convertNV21ToI420(nv21, i420Data, width, height);
        convertI420ToBitmap(i420Data, bitmap, width, height);
        return bitmap;
    }



    /**
     * The native library is already loaded by the static block, so there is nothing more to set up
     * here.
     */
    @Override
    protected void doInitialWork(Context applicationContext) {

    }

    @Override
    protected void doDestroyWork(Context applicationContext) {
        // The loop runs over a copy of the list while the field itself is emptied. Processors that
        // were already garbage-collected return null from get() and are skipped.
        List<WeakReference<Nv21ToBitmapProcessor>> halfProcessors = new ArrayList<>(processors);
        processors.clear();
        for (WeakReference<Nv21ToBitmapProcessor> weakReference : halfProcessors) {
            Nv21ToBitmapProcessor nv21ToBitmapProcessor = weakReference.get();
            if (nv21ToBitmapProcessor != null) {
                nv21ToBitmapProcessor.destroy();
            }
        }
        halfProcessors.clear();
    }

    /**
     * Holding weak references means the registry does not keep processors alive. Entries whose
     * processor has been collected stay in the list until doDestroyWork clears it.
     */
    private List<WeakReference<Nv21ToBitmapProcessor>> processors = new ArrayList<>();

    /**
     * The processor is registered only weakly, so the caller must keep its own reference for as
     * long as it uses the processor.
     */
    public Nv21ToBitmapProcessor createNv21ToBitmapProcessor(int width, int height) {
        DefaultNv21ToBitmapProcessor defaultNv21ToBitmapProcessor = new DefaultNv21ToBitmapProcessor(width, height);
        processors.add(new WeakReference<>(defaultNv21ToBitmapProcessor));
        return defaultNv21ToBitmapProcessor;
    }

    public void destroyNv21ToBitmapProcessor(Nv21ToBitmapProcessor nv21ToBitmapProcessor) {
        // The loop runs backwards so that remove(i) does not shift entries that are still to be
        // visited. Every entry equal to the argument is destroyed and removed, and a null argument
        // matches nothing.
        for (int i = processors.size() - 1; i >= 0; i--) {
            Nv21ToBitmapProcessor processor = processors.get(i).get();
            if (processor != null && nv21ToBitmapProcessor != null && processor.equals(nv21ToBitmapProcessor)) {
                processor.destroy();
                processors.remove(i);
            }
        }
    }
    /**
     * These are native methods from brinorix_yuv. Every byte array must be sized for the width and
     * height passed with it, for example width*height*3/2 for NV21 and I420.
     */
    static native void convertNV21ToI420(byte[] nv21, byte[] i420, int width, int height);

    static native void convertI420ToNV21(byte[] i420, byte[] nv21, int width, int height);

    static native void convertI420ToNV12(byte[] i420, byte[] nv12, int width, int height);

    static native void convertI420ToBitmap(byte[] i420, Bitmap dstBitmap, int width, int height);

    static native void convertI420ToARGB(byte[] i420, byte[] argb, int width, int height);

    static native void compressI420(byte[] i420, int src_w, int src_h, byte[] dst_i420, int left, int top, int crop_width, int crop_h, int rotate, boolean flip);

    /**
     * Nv21Response.getData and Nv21Request.copyData both hand out direct buffers created with
     * allocateDirect.
     */
    static native void modifyNv21Buffer(ByteBuffer src, int src_w, int src_h, ByteBuffer dst, int left, int top, int crop_width, int crop_h, int rotate, boolean flip);

    static native void modifyNv21Array(byte[] src, int src_w, int src_h, byte[] dst, int left, int top, int crop_width, int crop_h, int rotate, boolean flip);


}

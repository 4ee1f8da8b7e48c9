/*
 * Decodes camera frames into code text and renders text as QR or Code 128 bitmaps through the HMS
 * scan kit. Decoding and rendering each use options built once in the constructor, so every decode
 * uses the same frame options and every bitmap the same colours and error correction. decode never
 * throws: failures and non-success states come back as an empty string. The bitmap builders return
 * null on failure.
 */
package com.brinorix.android.scan_code;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.util.Log;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;
import com.brinorix.android.application.Applications;


/**
 * 扫码解码器
 *
 */
public class ScanCodeDecoder {
    private final String TAG = ScanCodeDecoder.class.getSimpleName();

    /**
     * Lazily created shared instance: getInstance creates it on the first call and returns the
     * same object after that.
     */
    private static ScanCodeDecoder instance;

    public static ScanCodeDecoder getInstance() {
        if (instance == null)
            instance = new ScanCodeDecoder();
        return instance;
    }

    /**
     * Returns the raw value without parsing it, uses video mode rather than photo mode, and
     * detects several codes per frame. Reused by each decode call.
     */
    private final HmsScanFrameOptions hmsScanFrameOptions;
    private final HmsBuildBitmapOption hmsBuildBitmapOption;

    public ScanCodeDecoder() {
        hmsScanFrameOptions = new HmsScanFrameOptions.Creator()
                .setParseResult(false)
                .setPhotoMode(false)
                .setMultiMode(true)
                .create();

        // Shared by both bitmap builders: black modules on a white background, with QR error
        // correction level H.
        hmsBuildBitmapOption = new HmsBuildBitmapOption
                .Creator()
                .setBitmapBackgroundColor(Color.WHITE)
                .setBitmapColor(Color.BLACK)
                .setQRErrorCorrection(HmsBuildBitmapOption.ErrorCorrectionLevel.H)
                .create();
    }

    /**
     * Wraps the raw bytes as an NV21 YuvImage of width by height and passes it to ScanUtil.decode
     * with the application context. Returns the original value of the first detected code. Returns
     * an empty string when nothing is found, when the state is non-zero, or when any exception is
     * thrown.
     */
    public String decode(byte[] data, int width, int height, int format) {
        String result = "";
        try {
            YuvImage yuvImg = new YuvImage(data, ImageFormat.NV21, width, height, null);
            HmsScanFrame frame = new HmsScanFrame(yuvImg);
            HmsScanResult obj = ScanUtil.decode(Applications.getInstance().getContext(), frame, hmsScanFrameOptions);
            // State 0 with a non-empty scan array is the only success path. Multi-code mode may
            // find several codes, but only index 0 is returned.
            if (obj != null && obj.getState() == 0 && obj.getHmsScans().length > 0) {
                result = obj.getHmsScans()[0].getOriginalValue();
            } else if (obj != null) {
                // Non-success states only log a hint and leave the result empty. States other than
                // these four log nothing.
                switch (obj.getState()) {
                    case 4097: {
                        Log.i(TAG, "扫码解析失败");// no code
                    }
                    break;
                    case 4098: {
                        Log.i(TAG, "码需要放大");// not enlarged
                    }
                    break;
                    case 4099: {
                        Log.i(TAG, "环境光过曝");// too high brightness
                    }
                    break;
                    case 4100: {
                        Log.i(TAG, "环境光过暗");// too less brightness
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from breaking the log call; the empty
            // result is still returned.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Builds a square QR bitmap of width by width pixels; any exception is logged and null is
     * returned.
     */
    public Bitmap convertQrCodeToBitmap(String data, int width) {
        try {
            return ScanUtil.buildBitmap(data, HmsScanBase.QRCODE_SCAN_TYPE, width, width, hmsBuildBitmapOption);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Builds a Code 128 bitmap of width by height pixels, returning null on any exception.
     */
    public Bitmap convertBarCodeToBitmap(String data, int width, int height) {
        try {
            return ScanUtil.buildBitmap(data, HmsScanBase.CODE128_SCAN_TYPE, width, height, hmsBuildBitmapOption);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

}

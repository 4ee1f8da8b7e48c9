package com.brinorix.android.scan_code;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * A picture as a camera gives it: NV21, its luminance first, then the colour plane (grey here).
 */
public final class Frames {
    private Frames() {
    }

    public static byte[] nv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            nv21[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    /** The picture in the middle of a larger white frame, as a camera would see a code held up. */
    public static Bitmap framed(Bitmap picture, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        new android.graphics.Canvas(frame).drawBitmap(picture, (width - picture.getWidth()) / 2f, (height - picture.getHeight()) / 2f, null);
        return frame;
    }
}

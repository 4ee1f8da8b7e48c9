package com.brinorix.android.yuv_utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.brinorix.android.yuv_utils.nv21.Nv21Request;
import com.brinorix.android.yuv_utils.nv21.Nv21Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/**
 * The conversions of the native library on a 4x2 frame whose pixels are known.
 */
@RunWith(RobolectricTestRunner.class)
public class YuvUtilsTest {
    /** Gray 4x2 NV21 frame: luma 40, 70, ... 250 row by row, neutral chroma. */
    private static byte[] grayRamp() {
        byte[] nv21 = new byte[12];
        for (int i = 0; i < 8; i++) {
            nv21[i] = (byte) (40 + 30 * i);
        }
        for (int i = 8; i < 12; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /** Luma of the source pixel (x, y), as the red of its gray bitmap pixel. */
    private static int red(Bitmap source, int x, int y) {
        return Color.red(source.getPixel(x, y));
    }

    @Test
    public void nv21ToBitmapGivesTheColoursOfTheFrame() {
        // Left 2x2 block red (Y 81, V 240, U 90), right block blue (Y 41, V 110, U 240): NV21 keeps V first.
        byte[] nv21 = {81, 81, 41, 41, 81, 81, 41, 41, (byte) 240, 90, 110, (byte) 240};
        Bitmap bitmap = YuvUtils.getInstance().nv21ToBitmap(nv21, 4, 2);

        int red = bitmap.getPixel(0, 1);
        int blue = bitmap.getPixel(3, 0);
        assertTrue(Color.red(red) > 240 && Color.green(red) < 15 && Color.blue(red) < 15);
        assertTrue(Color.blue(blue) > 240 && Color.red(blue) < 15 && Color.green(blue) < 15);
        assertEquals(255, Color.alpha(red));
    }

    @Test
    public void rotationsMovePixelsClockwise() {
        byte[] nv21 = grayRamp();
        Bitmap source = YuvUtils.getInstance().nv21ToBitmap(nv21, 4, 2);
        assertTrue(red(source, 0, 0) < red(source, 3, 0) && red(source, 3, 0) < red(source, 0, 1));

        Bitmap turned = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                .yuvData(nv21).width(4).height(2).rotation(90).build()).getBitmap();
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                assertEquals(red(source, x, y), Color.red(turned.getPixel(1 - y, x)));
            }
        }

        Bitmap upsideDown = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                .yuvData(nv21).width(4).height(2).rotation(180).build()).getBitmap();
        assertEquals(4, upsideDown.getWidth());
        assertEquals(red(source, 0, 0), Color.red(upsideDown.getPixel(3, 1)));
        assertEquals(red(source, 3, 0), Color.red(upsideDown.getPixel(0, 1)));

        Bitmap back = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                .yuvData(nv21).width(4).height(2).rotation(270).build()).getBitmap();
        assertEquals(red(source, 0, 0), Color.red(back.getPixel(0, 3)));
        assertEquals(red(source, 3, 1), Color.red(back.getPixel(1, 0)));
    }

    @Test
    public void flipAndCropKeepTheChosenMirroredPart() {
        byte[] nv21 = grayRamp();
        Bitmap source = YuvUtils.getInstance().nv21ToBitmap(nv21, 4, 2);
        YuvRequest request = YuvRequest.create().yuvData(nv21).width(4).height(2)
                .flip(true).crop(true).cropLeft(2).cropTop(0).cropWidth(2).cropHeight(2).build();
        ConvertData convertData = ConvertData.create().request(request).build();

        YuvUtils.getInstance().modifyToBitmap(request, convertData);

        Bitmap result = convertData.getResultBitmap();
        assertEquals(2, result.getWidth());
        // Mirrored, the right half of the result shows the source's left half, reversed.
        assertEquals(red(source, 1, 0), Color.red(result.getPixel(0, 0)));
        assertEquals(red(source, 0, 1), Color.red(result.getPixel(1, 1)));
        assertArrayEquals(new byte[]{70, 40, (byte) 190, (byte) 160, (byte) 128, (byte) 128},
                convertData.getResultNv21());
    }

    @Test
    public void nv21BuffersAreRotatedIntoNv21() {
        byte[] nv21 = grayRamp();
        nv21[8] = 10;  // V of the left block
        nv21[9] = 20;  // U of the left block
        Nv21Request request = Nv21Request.create().array(nv21).width(4).height(2).rotation(90).build();
        Nv21Response response = Nv21Response.create().request(request).build();

        YuvUtils.getInstance().modifyByteArray(request, response);

        // 90 degrees: rows of the 2x4 result read the source columns bottom-up; the left chroma
        // block becomes the top one.
        assertArrayEquals(new byte[]{(byte) 160, 40, (byte) 190, 70, (byte) 220, 100, (byte) 250, (byte) 130,
                10, 20, (byte) 128, (byte) 128}, response.getArray());

        Nv21Request direct = Nv21Request.create().width(4).height(2).rotation(90).build();
        direct.copyData(nv21);
        Nv21Response directResponse = Nv21Response.create().request(direct).build();
        YuvUtils.getInstance().modifyByteBuffer(direct, directResponse);
        byte[] out = new byte[12];
        ByteBuffer data = directResponse.getData();
        data.get(out);
        assertArrayEquals(response.getArray(), out);
    }
}

package com.brinorix.android.image_loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void shrinksToFitKeepingAspectRatio() {
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        Bitmap small = ImageLoader.compress(wide, 1024, 1024);
        assertEquals(1024, small.getWidth());
        assertEquals(512, small.getHeight());

        Bitmap fits = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        assertSame(fits, ImageLoader.compress(fits, 1024, 1024));
    }

    @Test
    public void compressesEncodedImageBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        Bitmap small = ImageLoader.compress(out.toByteArray(), 200, 200);
        assertEquals(200, small.getWidth());
        assertEquals(100, small.getHeight());
    }
}

package com.brinorix.android.scan_code;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeDecoderTest {
    @Test
    public void decodesAQrCodeFromAnImageFile() throws Exception {
        Bitmap code = ScanCodeDecoder.getInstance().convertQrCodeToBitmap("https://example.test/q?id=7", 250);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap picture = Frames.framed(BitmapFactory.decodeFile(file.getAbsolutePath()), 640, 480);

        assertEquals("https://example.test/q?id=7", ScanCodeDecoder.getInstance().decode(Frames.nv21(picture), 640, 480, 0));
    }

    @Test
    public void aPictureWithNoCodeGivesNothing() {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        new android.graphics.Canvas(picture).drawCircle(320, 240, 100, new android.graphics.Paint());

        assertEquals("", ScanCodeDecoder.getInstance().decode(Frames.nv21(picture), 640, 480, 0));
    }
}

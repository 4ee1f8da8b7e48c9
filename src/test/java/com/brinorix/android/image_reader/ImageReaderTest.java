package com.brinorix.android.image_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file_ui.FileUiStart;
import com.brinorix.android.room.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ImageReaderTest {
    private ProgramStart program;
    private View screen;
    private File root;

    @Before
    public void setUp() throws Exception {
        program = FileUiStart.start();
        screen = program.activity().getWindow().getDecorView();
        root = FileUiStart.root();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    static void image(File file, String format, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
    }

    private Drawable open(String name) throws Exception {
        ProgramStart.find(screen, "打开应用目录").performClick();
        ProgramStart.idle();
        ((View) ProgramStart.find(screen, name).getParent()).performClick();
        ProgramStart.idle();
        AppStart.await(() -> {
            ProgramStart.idle();
            ImageView content = screen.findViewById(R.id.content);
            return content != null && content.getDrawable() != null;
        });
        assertTrue(ProgramStart.texts(screen).contains(name));
        return ((ImageView) screen.findViewById(R.id.content)).getDrawable();
    }

    @Test
    public void showsAGifAsAGifAndAPngAsABitmap() throws Exception {
        image(new File(root, "anim.gif"), "gif", 7, 5);
        image(new File(root, "pic.png"), "png", 9, 4);

        Drawable gif = open("anim.gif");
        assertTrue(gif instanceof GifDrawable);
        assertEquals(7, gif.getIntrinsicWidth());
        assertEquals(5, gif.getIntrinsicHeight());

        // tapping the image closes the viewer
        screen.findViewById(R.id.content).performClick();
        ProgramStart.idle();
        ProgramStart.find(screen, "返回").performClick();
        ProgramStart.idle();

        Drawable png = open("pic.png");
        assertTrue(png instanceof BitmapDrawable);
        assertEquals(9, ((BitmapDrawable) png).getBitmap().getWidth());
        assertEquals(4, ((BitmapDrawable) png).getBitmap().getHeight());
    }
}

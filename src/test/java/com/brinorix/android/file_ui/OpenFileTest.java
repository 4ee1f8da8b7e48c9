package com.brinorix.android.file_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.room.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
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

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    private void openAs(String name, String how) {
        tap("打开应用目录");
        ((View) ProgramStart.find(screen, name).getParent()).performClick();
        ProgramStart.idle();
        tap(how);
    }

    @Test
    public void aFileOfUnknownTypeOpensAsTextAsImageOrInAnotherApp() throws Exception {
        FileUiStart.write(new File(root, "words.xyz"), "some words\n");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(root, "picture.xyz"));

        openAs("words.xyz", "打开为文本");
        tap("分页阅读");
        AppStart.await(() -> {
            ProgramStart.idle();
            return ProgramStart.texts(screen).contains("some words\n");
        });
        tap("返回");
        tap("返回");

        openAs("picture.xyz", "打开为图片");
        AppStart.await(() -> {
            ProgramStart.idle();
            ImageView image = screen.findViewById(com.brinorix.android.image_reader.R.id.content);
            return image != null && image.getDrawable() instanceof BitmapDrawable;
        });
        tap("返回");
        tap("返回");

        // another app that views any file
        Uri uri = FileProvider.getUriForFile(program.activity(), "com.brinorix.android.shell.FileProvider", new File(root, "words.xyz"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "other.app";
        viewer.activityInfo.name = "other.app.Viewer";
        shadowOf(program.activity().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, null), viewer);
        openAs("words.xyz", "使用其它应用打开");
        Intent started = shadowOf(program.activity().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

package com.brinorix.android.loading_dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    private ProgramStart program;
    private View screen;

    @Before
    public void setUp() {
        program = ProgramStart.start();
        screen = program.activity().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void showsUpdatesStopsAndStartsAgain() {
        LoadingDialog dialog = LoadingDialog.show("正在测试请求（0/3）");
        assertNotNull(ProgramStart.find(screen, "正在测试请求（0/3）"));
        dialog.update("正在测试请求（1 / 3）");
        assertNotNull(ProgramStart.find(screen, "正在测试请求（1 / 3）"));
        dialog.stop();
        ProgramStart.idle();
        assertNull(ProgramStart.find(screen, "正在测试请求（1 / 3）"));

        dialog.start("加载中，请稍候");
        assertNotNull(ProgramStart.find(screen, "加载中，请稍候"));
    }

    @Test
    public void stopsItselfAfterTheTimeout() {
        LoadingDialog.show("获取App信息", 2000L, Boxes.getInstance().getFirstBox());
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNotNull(ProgramStart.find(screen, "获取App信息"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(ProgramStart.find(screen, "获取App信息"));
    }
}

package com.brinorix.android.success_dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuccessDialogTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void showsTheMessageForTheGivenTime() {
        program = ProgramStart.start();
        View screen = program.activity().getWindow().getDecorView();
        SuccessDialog.show("配置成功，重启设备，即可生效", 3000);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNotNull(ProgramStart.find(screen, "配置成功，重启设备，即可生效"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(ProgramStart.find(screen, "配置成功，重启设备，即可生效"));
    }
}

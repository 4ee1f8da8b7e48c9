package com.brinorix.android.keyboard_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardUsecase;
import com.brinorix.android.library.pinyin_input_client.PinyinInputClient;
import com.brinorix.android.library.pinyin_input_client.PinyinInputServiceApp;
import com.brinorix.android.pinyin.PinYin;
import com.brinorix.android.room.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChineseInputTest {
    private KeyboardScreen screen;
    private PinyinInputServiceApp serviceApp;

    @After
    public void tearDown() {
        screen.stop();
        if (serviceApp != null) {
            serviceApp.stop();
        }
    }

    private void start() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT);
        AppStart.await(() -> !PinYin.getInstance().getHanZi("a", 0, 1).isEmpty());
        screen.open();
    }

    /** Pinyin typed on the Chinese keyboard gives candidates that page and type the one chosen. */
    private void typeZhongGuo() {
        screen.press("z", "h", "o", "n", "g");
        assertNotNull(ProgramStart.find(screen.screen(), "zhong"));
        assertNotNull(ProgramStart.find(screen.screen(), "0.中"));
        screen.touch("›");
        assertNull(ProgramStart.find(screen.screen(), "0.中"));
        screen.touch("‹");
        screen.press("g", "u", "o");
        // no candidate for "zhongguo": the ones for "zhong" stay, and choosing one leaves "guo"
        screen.touch("0.中");
        assertNotNull(ProgramStart.find(screen.screen(), "guo"));
        screen.touch("0.国");
        assertEquals("中国", screen.text());
        assertNull(ProgramStart.find(screen.screen(), "guo"));
    }

    @Test
    public void withoutTheServiceCandidatesComeFromTheLocalDictionary() throws Exception {
        start();
        screen.press("中");
        typeZhongGuo();
        assertFalse(PinyinInputClient.getInstance().isConnected());
        screen.press("删除", "完成");
        assertEquals("中", screen.text());
        assertFalse(KeyboardUsecase.getInstance().isShow());
    }

    @Test
    public void withTheServiceAppInstalledCandidatesComeFromIt() throws Exception {
        serviceApp = PinyinInputServiceApp.install();
        start();
        // the first query, answered locally, connects; the connect is reported 3 s after the bind
        screen.press("中", "a");
        for (int i = 0; i < 50 && !PinyinInputClient.getInstance().isConnected(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        assertTrue(PinyinInputClient.getInstance().isConnected());
        screen.press("删除");
        typeZhongGuo();
    }

    @Test
    public void aHardwareKeyTurnsTheKeyboardIntoTheBarWhereShiftTypesChinese() throws Exception {
        start();
        screen.type(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I);
        assertEquals("hi", screen.text());
        assertNull(ProgramStart.find(screen.screen(), "q"));
        assertNotNull(ProgramStart.find(screen.screen(), "英"));

        screen.type(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_O,
                KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_G);
        assertNotNull(ProgramStart.find(screen.screen(), "中"));
        assertNotNull(ProgramStart.find(screen.screen(), "zhong"));
        assertNotNull(ProgramStart.find(screen.screen(), "1.中"));
        screen.type(KeyEvent.KEYCODE_1);
        assertEquals("hi中", screen.text());

        // back to the on-screen keyboard, then closed by Escape there
        screen.press("键盘");
        assertNotNull(ProgramStart.find(screen.screen(), "q"));
        screen.type(KeyEvent.KEYCODE_ESCAPE);
        assertFalse(KeyboardUsecase.getInstance().isShow());
    }
}

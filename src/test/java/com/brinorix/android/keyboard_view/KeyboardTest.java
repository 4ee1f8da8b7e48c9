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
import com.brinorix.android.save.Save;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private KeyboardScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void aTextFieldTypesLettersCapitalsDigitsAndSymbolsThenDeletesAndFinishes() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT);
        screen.open();
        screen.press("h", "i", "⬆", "O", "K", "⬇", "空格", "123", "1", "@", "删除");
        assertEquals("hiOK 1", screen.text());
        assertTrue(screen.field.isFocused());

        screen.press("完成");
        assertFalse(KeyboardUsecase.getInstance().isShow());
        assertNull(ProgramStart.find(screen.screen(), "删除"));
        assertFalse(screen.field.isFocused());
    }

    @Test
    public void aNumberFieldGetsTheDigitsOnlyKeyboard() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_NUMBER);
        screen.open();
        assertNull(ProgramStart.find(screen.screen(), "q"));
        screen.press("4", "2", "5", "删除", "确定");
        assertEquals("42", screen.text());
        assertFalse(KeyboardUsecase.getInstance().isShow());
    }

    @Test
    public void aPasswordFieldCannotSwitchToChinese() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        screen.open();
        screen.press("中");
        assertNotNull("still the letter keyboard", ProgramStart.find(screen.screen(), "q"));
        assertEquals(2, KeyboardUsecase.getInstance().getKeyboardRequset().getCurrentType());
    }

    @Test
    public void arrowsMoveOverTheKeysEnterPressesOneEscapeCloses() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT);
        screen.open();
        // from q: right to w, down to s
        screen.type(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(ProgramStart.find(screen.screen(), "s").isSelected());
        screen.type(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ENTER);
        assertEquals("s", screen.text());
        screen.type(KeyEvent.KEYCODE_ESCAPE);
        assertFalse(KeyboardUsecase.getInstance().isShow());
    }

    @Test
    public void theKeyboardHeightIsSavedForTheNextStart() throws Exception {
        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT);
        KeyboardUsecase.getInstance().setKeyboardHeightPercent(0.5);
        screen.stop();

        screen = new KeyboardScreen(InputType.TYPE_CLASS_TEXT);
        assertEquals(0.5, Save.getInstance().getDouble("keyboardHeightPercent", 0.4), 0);
        screen.open();
        View keyboard = (View) ProgramStart.find(screen.screen(), "q").getParent().getParent();
        int screenHeight = screen.program.activity().getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight / 2, keyboard.getLayoutParams().height);
    }
}

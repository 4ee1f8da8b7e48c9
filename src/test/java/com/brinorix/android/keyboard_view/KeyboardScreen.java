package com.brinorix.android.keyboard_view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardEditText;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardUsecase;
import com.brinorix.android.library.pinyin_input_client.PinyinInputClient;
import com.brinorix.android.pinyin.PinYin;
import com.brinorix.android.service_client.Services;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The program started with a piece that holds one KeyboardEditText, and the hands that use it:
 * touching the field, pressing on-screen keys by their labels, and hardware keys.
 */
final class KeyboardScreen {
    final ProgramStart program;
    final KeyboardEditText field;

    static class FieldPiece extends GuiPiece {
        private final int inputType;
        KeyboardEditText field;

        FieldPiece(int inputType) {
            this.inputType = inputType;
        }

        @Override
        public int layout() {
            return 0;
        }

        @Override
        public void onCreateView(ViewGroup parent, Context context) {
            super.onCreateView(parent, context);
            field = new KeyboardEditText(context, null);
            field.setInputType(inputType);
            view = field;
        }
    }

    /**
     * A new process as far as the keyboard goes: the keyboard, dictionary, pinyin client and
     * service client singletons are made again by the program's start (the old client stops
     * polling).
     */
    KeyboardScreen(int inputType) throws Exception {
        PinyinInputClient.getInstance().destroy(RuntimeEnvironment.getApplication());
        for (Class<?> type : new Class<?>[]{KeyboardUsecase.class, PinYin.class, PinyinInputClient.class, Services.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        program = ProgramStart.start();
        FieldPiece piece = new FieldPiece(inputType);
        Boxes.getInstance().getBox(0).add(piece);
        ProgramStart.idle();
        field = piece.field;
    }

    /** Stops the program, and the pinyin client's polling with it. */
    void stop() {
        program.stop();
        PinyinInputClient.getInstance().destroy(RuntimeEnvironment.getApplication());
    }

    View screen() {
        return program.activity().getWindow().getDecorView();
    }

    /** Touches the field; the keyboard opens 100 ms later. */
    void open() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ProgramStart.idle();
        for (int i = 0; i < 40 && !KeyboardUsecase.getInstance().isShow(); i++) {
            Thread.sleep(50);
            ProgramStart.idle();
        }
        assertTrue(KeyboardUsecase.getInstance().isShow());
    }

    void press(String... labels) {
        for (String label : labels) {
            View key = ProgramStart.find(screen(), label);
            assertNotNull(label, key);
            key.performClick();
            ProgramStart.idle();
        }
    }

    /** Lifts a finger off the view, which is how the candidate and page views take a touch. */
    void touch(String label) {
        View view = ProgramStart.find(screen(), label);
        assertNotNull(label, view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ProgramStart.idle();
    }

    /** A hardware key, down and up, through the activity. */
    void type(int... keyCodes) {
        for (int keyCode : keyCodes) {
            program.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            program.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            ProgramStart.idle();
        }
    }

    String text() {
        return field.getText().toString();
    }
}

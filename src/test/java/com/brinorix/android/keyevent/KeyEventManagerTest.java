package com.brinorix.android.keyevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyEventManagerTest {
    private final List<String> asked = new ArrayList<>();
    private final KeyEventListener lowest = listener("lowest", false);
    private final KeyEventListener first = listener("first", false);
    private final KeyEventListener last = listener("last", true);
    private ProgramStart program;

    private KeyEventListener listener(String name, boolean consume) {
        return event -> {
            asked.add(name);
            return consume;
        };
    }

    @After
    public void tearDown() {
        for (KeyEventListener listener : new KeyEventListener[]{lowest, first, last}) {
            KeyEventManager.getInstance().removeKeyEventListener(listener);
        }
        program.stop();
    }

    @Test
    public void keysReachTheLastAddedListenerFirst() {
        program = ProgramStart.start();
        KeyEventManager manager = KeyEventManager.getInstance();
        manager.addKeyEventListener(first);
        manager.addKeyEventListener(last);
        manager.addFirstIndexKeyEventListener(lowest);

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(program.activity().dispatchKeyEvent(down));
        assertEquals(List.of("last"), asked);

        // Once the consumer is gone the others are asked, newest first; nobody consumes.
        manager.removeKeyEventListener(last);
        asked.clear();
        assertFalse(manager.dispatchKeyEvent(down));
        assertEquals(List.of("first", "lowest"), asked);
    }
}

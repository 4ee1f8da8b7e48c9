package com.brinorix.android.prompt_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.keyevent.KeyEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {
    private ProgramStart program;
    private final List<String> answers = new ArrayList<>();
    private final PromptCallback callback = new PromptCallback() {
        @Override
        public void onPromptConfirm(String value) {
            answers.add("confirm:" + value);
        }

        @Override
        public void onPromptCancel() {
            answers.add("cancel");
        }
    };

    @Before
    public void setUp() {
        program = ProgramStart.start();
        PromptDialog.show(PromptRequest.newBuilder().title("更改文件名为").hint("请输入新的名称").value("a.txt")
                .inputType(InputType.TYPE_CLASS_TEXT).build(), callback, Boxes.getInstance().getFirstBox());
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void confirmsTheTypedText() {
        EditText content = program.activity().findViewById(R.id.content);
        assertEquals("a.txt", content.getText().toString());
        content.setText("b.txt");
        program.activity().findViewById(R.id.confirm_button).performClick();
        ProgramStart.idle();
        assertEquals(List.of("confirm:b.txt"), answers);
        assertNull(ProgramStart.find(program.activity().getWindow().getDecorView(), "更改文件名为"));
    }

    @Test
    public void cancelReportsCancelAndFreesTheArrowKeys() {
        program.activity().findViewById(R.id.cancel_button).performClick();
        ProgramStart.idle();
        assertEquals(List.of("cancel"), answers);
        assertNull(program.activity().findViewById(R.id.content));
        assertFalse(KeyEventManager.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }
}

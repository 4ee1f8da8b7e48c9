package com.brinorix.android.confirm_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void answersCancelThenConfirm() {
        program = ProgramStart.start();
        View screen = program.activity().getWindow().getDecorView();
        List<String> answers = new ArrayList<>();
        ConfirmDialogCallback callback = new ConfirmDialogCallback() {
            @Override
            public void onConfirmed() {
                answers.add("confirmed");
            }

            @Override
            public void onCanceled() {
                answers.add("canceled");
            }
        };

        ConfirmDialog.show("是否下载文件:a.txt", callback);
        assertNotNull(ProgramStart.find(screen, "是否下载文件:a.txt"));
        program.activity().findViewById(R.id.confirm_dialog_cancel).performClick();
        ProgramStart.idle();
        assertNull(ProgramStart.find(screen, "是否下载文件:a.txt"));

        ConfirmDialog.show("确定吗", callback, null);
        program.activity().findViewById(R.id.confirm_dialog_confirm).performClick();
        ProgramStart.idle();
        assertNull(ProgramStart.find(screen, "确定吗"));
        assertEquals(List.of("canceled", "confirmed"), answers);
    }
}

package com.brinorix.android.option_dialog;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionDialogTest {
    private ProgramStart program;
    private View screen;
    private final List<String> answers = new ArrayList<>();
    private final OptionCallback callback = (item, index) -> answers.add(item.getText() + "@" + index);

    @Before
    public void setUp() {
        program = ProgramStart.start();
        screen = program.activity().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    @Test
    public void listAnswersTheTappedItem() {
        OptionDialog.show(Arrays.asList("打开为文本", "打开为图片", "使用其它应用打开"), callback);
        ProgramStart.idle();
        tap("打开为图片");
        assertEquals(List.of("打开为图片@1"), answers);
        assertNull(ProgramStart.find(screen, "打开为文本"));
    }

    @Test
    public void spinnerAnswersTheTappedItem() {
        List<OptionItem> items = Arrays.asList(new OptionItem("复制"), new OptionItem("删除"));
        new OptionDialogUseCase().showSpinner(items, program.activity().findViewById(android.R.id.content), callback, Boxes.getInstance().getFirstBox());
        ProgramStart.idle();
        tap("删除");
        assertEquals(List.of("删除@1"), answers);
        assertNull(ProgramStart.find(screen, "复制"));
    }

    @Test
    public void multiSelectConfirmsEveryTickedItem() {
        List<OptionItem> items = Arrays.asList(new OptionItem("a"), new OptionItem("b"), new OptionItem("c"));
        new OptionDialog().start(OptionRequest.create().title("多选").items(items).multiOption(true).build(), null,
                selected -> selected.forEach(item -> answers.add(item.getText())), null);
        ProgramStart.idle();
        tap("a");
        tap("c");
        tap("a");
        tap("b");
        assertNotNull(ProgramStart.find(screen, "多选"));
        program.activity().findViewById(R.id.option_dialog_confirm).performClick();
        ProgramStart.idle();
        assertEquals(List.of("c", "b"), answers);
        assertNull(ProgramStart.find(screen, "多选"));
    }

    @Test
    public void multiSelectUpdateKeepsEveryTickedItem() {
        OptionDialog dialog = new OptionDialog();
        dialog.start(OptionRequest.create().title("多选").items(Arrays.asList(new OptionItem("a"), new OptionItem("b"))).multiOption(true).build(),
                null, selected -> selected.forEach(item -> answers.add(item.getText())), null);
        dialog.update(OptionRequest.create().title("多选").items(Arrays.asList(new OptionItem("a", true), new OptionItem("b", true))).multiOption(true).build());
        ProgramStart.idle();
        program.activity().findViewById(R.id.option_dialog_confirm).performClick();
        ProgramStart.idle();
        assertEquals(List.of("a", "b"), answers);
    }

    @Test
    public void confirmNeedsASelectionAndTakesThePreselectedItem() {
        new OptionDialogUseCase().start("选择摄像头ID", Arrays.asList(new OptionItem("摄像头0"), new OptionItem("摄像头1")), callback, null);
        ProgramStart.idle();
        View confirm = program.activity().findViewById(R.id.option_dialog_confirm);
        confirm.performClick();
        assertEquals(List.of(), answers);
        assertNotNull(ProgramStart.find(screen, "选择摄像头ID"));
        program.activity().findViewById(R.id.option_dialog_cancel).performClick();
        ProgramStart.idle();

        new OptionDialogUseCase().start("选择摄像头ID", Arrays.asList(new OptionItem("摄像头0"), new OptionItem("摄像头1", true)), callback, null);
        ProgramStart.idle();
        program.activity().findViewById(R.id.option_dialog_confirm).performClick();
        assertEquals(List.of("摄像头1@1"), answers);
    }

    @Test
    public void cancelTellsTheProCallback() {
        OptionDialog.show("选取文件方式", Arrays.asList("拍照", "录像", "本地文件"), OptionItem::new, new OptionProCallback() {
            @Override
            public void onConfirmOption(OptionItem item, int index) {
                answers.add(item.getText());
            }

            @Override
            public void onConfirmOption(List<OptionItem> items) {
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        }, Boxes.getInstance().getFirstBox());
        ProgramStart.idle();
        program.activity().findViewById(R.id.option_dialog_cancel).performClick();
        ProgramStart.idle();
        assertEquals(List.of("cancel"), answers);
        assertNull(ProgramStart.find(screen, "选取文件方式"));
    }
}

package com.brinorix.android.file_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.room.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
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

    private List<String> texts() {
        return ProgramStart.texts(screen);
    }

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    /**
     * A file list row: the name's parent takes the clicks.
     */
    private View row(String name) {
        return (View) ProgramStart.find(screen, name).getParent();
    }

    private void tapRow(String name) {
        row(name).performClick();
        ProgramStart.idle();
    }

    private void type(String text) {
        EditText input = findEditText(screen);
        input.setText(text);
        screen.findViewById(com.brinorix.android.prompt_dialog.R.id.confirm_button).performClick();
        ProgramStart.idle();
    }

    static EditText findEditText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void awaitShown(String name, boolean shown) throws Exception {
        AppStart.await(() -> {
            ProgramStart.idle();
            return texts().contains(name) == shown;
        });
    }

    @Test
    public void browsesCreatesRenamesCopiesMovesAndDeletes() throws Exception {
        FileUiStart.write(new File(root, "docs/a.txt"), "a");
        FileUiStart.write(new File(root, "b.txt"), "b");
        tap("打开应用目录");
        assertTrue(texts().contains(root.getPath()));
        assertTrue(texts().containsAll(List.of("docs/", "b.txt")));

        // into a folder and back out
        tapRow("docs/");
        assertTrue(texts().contains("a.txt"));
        assertFalse(texts().contains("b.txt"));
        tap("返回");
        assertTrue(texts().contains("b.txt"));

        tap("操作");
        tap("新建文件夹");
        type("new");
        assertTrue(new File(root, "new").isDirectory());
        assertTrue(texts().contains("new/"));

        row("b.txt").performLongClick();
        ProgramStart.idle();
        tap("重命名");
        assertEquals("b.txt", findEditText(screen).getText().toString());
        type("c.txt");
        assertTrue(new File(root, "c.txt").exists());
        assertFalse(new File(root, "b.txt").exists());

        // select c.txt, copy it, paste it into new/
        tap("操作");
        tap("选择");
        tapRow("c.txt");
        assertTrue(texts().contains("✔"));
        tap("操作");
        tap("复制");
        tapRow("new/");
        tap("操作");
        tap("粘贴");
        awaitShown("c.txt", true);
        assertEquals("b", new String(java.nio.file.Files.readAllBytes(new File(root, "new/c.txt").toPath())));
        assertTrue(new File(root, "c.txt").exists());
        tap("返回");

        // move docs/ into new/
        row("docs/").performLongClick();
        ProgramStart.idle();
        tap("移动");
        tapRow("new/");
        tap("操作");
        tap("粘贴");
        awaitShown("docs/", true);
        assertTrue(new File(root, "new/docs/a.txt").exists());
        assertFalse(new File(root, "docs").exists());
        tap("返回");
        assertFalse(texts().contains("docs/"));

        // select c.txt and delete it
        tap("操作");
        tap("选择");
        tapRow("c.txt");
        tap("操作");
        tap("删除");
        awaitShown("c.txt", false);
        assertFalse(new File(root, "c.txt").exists());
    }

    @Test
    public void pastingIntoTheSameFolderOrIntoItselfLeavesTheFilesAsTheyAre() throws Exception {
        FileUiStart.write(new File(root, "docs/a.txt"), "a");
        FileUiStart.write(new File(root, "b.txt"), "b");
        tap("打开应用目录");
        tap("操作");
        tap("选择");
        tapRow("docs/");
        tapRow("b.txt");
        tap("操作");
        tap("复制");
        tap("操作");
        tap("粘贴");
        awaitShown("待粘贴", false);
        assertEquals("b", new String(java.nio.file.Files.readAllBytes(new File(root, "b.txt").toPath())));
        assertEquals(List.of("a.txt"), List.of(new File(root, "docs").list()));

        row("docs/").performLongClick();
        ProgramStart.idle();
        tap("复制");
        tapRow("docs/");
        tap("操作");
        tap("粘贴");
        awaitShown("待粘贴", false);
        assertEquals(List.of("a.txt"), List.of(new File(root, "docs").list()));
    }
}

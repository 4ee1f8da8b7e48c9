package com.brinorix.android.text_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.BUFFER_SIZE;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file_ui.FileUiStart;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.Save;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {
    private ProgramStart program;
    private View screen;
    private File root;

    @Before
    public void setUp() throws Exception {
        AppStart.restart();
        program = FileUiStart.start();
        AppStart.start("save");
        screen = program.activity().getWindow().getDecorView();
        root = FileUiStart.root();
    }

    @After
    public void tearDown() {
        Files.getInstance().setBufferSize(BUFFER_SIZE.BUFFER_32KB);
        program.stop();
    }

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    private void open(String name, String how) throws Exception {
        tap("打开应用目录");
        ((View) ProgramStart.find(screen, name).getParent()).performClick();
        ProgramStart.idle();
        tap(how);
    }

    /**
     * The text of every item of the reader's list, as the list shows them.
     */
    private List<String> items() {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ContentAdapter adapter = (ContentAdapter) list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ContentViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            items.add(holder.content_item.getText().toString());
        }
        return items;
    }

    @Test
    public void readsATextFileByPagesOfWholeLines() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            text.append(String.format("line %04d\n", i));
        }
        java.nio.file.Files.write(new File(root, "notes.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Files.getInstance().setBufferSize(BUFFER_SIZE.BUFFER_8KB);
        open("notes.txt", "分页阅读");

        // 30000 characters in 8 KB pages, each page carried on to the end of its line
        AppStart.await(() -> {
            ProgramStart.idle();
            return items().size() == 4;
        });
        List<String> lines = new ArrayList<>();
        for (String item : items()) {
            for (String line : item.split("\n")) {
                lines.add(line);
            }
        }
        assertEquals(3000, lines.size());
        assertEquals("line 0000", lines.get(0));
        assertEquals("line 2999", lines.get(2999));
        assertEquals(List.of(text.toString().split("\n")), lines);
    }

    @Test
    public void readsAJsonFileWholeAndSavesTheFontSize() throws Exception {
        java.nio.file.Files.write(new File(root, "data.json").toPath(), "{\"name\": \"值\"}\n".getBytes(StandardCharsets.UTF_8));
        open("data.json", "全文阅读");
        AppStart.await(() -> {
            ProgramStart.idle();
            return items().equals(List.of("{\"name\": \"值\"}\n"));
        });

        tap("字号");
        View slide = screen.findViewById(R.id.slide);
        long now = SystemClock.uptimeMillis();
        // a touch at the right end picks the largest size, 28
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000, 1, 0));
        tap("确定");
        assertEquals(28f, Save.getInstance().getFloat("logTextSize", 0f), 0f);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ContentViewHolder holder = (ContentViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, screen.getResources().getDisplayMetrics()),
                holder.content_item.getTextSize(), 0.01f);

        // the next reader starts at the saved size
        tap("返回");
        tap("返回");
        open("data.json", "全文阅读");
        AppStart.await(() -> {
            ProgramStart.idle();
            return items().size() == 1;
        });
        RecyclerView list2 = screen.findViewById(R.id.recycler_view);
        holder = (ContentViewHolder) list2.getAdapter().createViewHolder(list2, 0);
        list2.getAdapter().bindViewHolder(holder, 0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, screen.getResources().getDisplayMetrics()),
                holder.content_item.getTextSize(), 0.01f);
    }
}

package com.brinorix.android.work_manager_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.ui.floating_view.FloatingView;
import com.brinorix.android.work_manager.WorkManager;
import com.brinorix.android.work_manager.config.WorkConfig;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.worker.Worker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerUiTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    static class Upload extends Worker {
        final AtomicInteger runs = new AtomicInteger();

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void doWork() {
            runs.incrementAndGet();
        }
    }

    private View screen() {
        return program.activity().getWindow().getDecorView();
    }

    private void click(String text) {
        View view = ProgramStart.find(screen(), text);
        assertNotNull(text, view);
        view.performClick();
        ProgramStart.idle();
    }

    private void pickTime(View timeView, int hour, int minute) {
        timeView.performClick();
        ProgramStart.idle();
        TimePicker picker = screen().findViewById(com.brinorix.android.calendar.R.id.calendar_time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        screen().findViewById(com.brinorix.android.calendar.R.id.calendar_confirm).performClick();
        ProgramStart.idle();
    }

    @Test
    public void theHelperMenuListsTasksAndTheDetailSavesTheEditedConfig() throws Exception {
        // a new process: the scheduler and its database helper start with the program
        AppStart.restart();
        Field instance = WorkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        program = ProgramStart.start();
        CountDownLatch ready = new CountDownLatch(1);
        LifeCycleManager.getInstance().wait(WorkManager.getInstance().getLibraryName()).then(ready::countDown);
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        Upload upload = new Upload();
        WorkManager.getInstance().add(upload, WorkConfig.create().taskName("upload").appId("app").period(60_000).build());
        AppStart.await(() -> upload.runs.get() == 1 && upload.isRun());

        Box box = Boxes.getInstance().getBox(0);
        ViewGroup top = ((GuiTable) box.getTable()).getTopView();
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof FloatingView) {
                top.getChildAt(i).performClick();
            }
        }
        ProgramStart.idle();
        click("查看轮询任务");
        List<String> row = ProgramStart.texts(screen());
        assertTrue(row.toString(), row.containsAll(List.of("upload", "app", "运行中")));
        assertTrue(row.stream().anyMatch(text -> text.matches("\\d{4}-\\d\\d-\\d\\d\\n\\d\\d:\\d\\d:\\d\\d")));

        ((View) ProgramStart.find(screen(), "upload").getParent()).performClick();
        ProgramStart.idle();
        assertTrue(ProgramStart.texts(screen()).toString(), ProgramStart.texts(screen()).contains("1 分钟"));
        click("修改");
        EditText content = screen().findViewById(com.brinorix.android.prompt_dialog.R.id.content);
        assertEquals("1", content.getText().toString());
        content.setText("5");
        screen().findViewById(com.brinorix.android.prompt_dialog.R.id.confirm_button).performClick();
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen(), "5 分钟"));
        click("手动禁用");
        assertNotNull(ProgramStart.find(screen(), "已禁用"));

        screen().findViewById(R.id.tv_work_detail_piece_prohibit_config).performClick();
        ProgramStart.idle();
        ((View) ProgramStart.find(screen(), "+ 添加时间区间").getParent()).performClick();
        ProgramStart.idle();
        RecyclerView ranges = screen().findViewById(R.id.recycler_view);
        pickTime(ranges.getChildAt(0).findViewById(R.id.start_time), 8, 15);
        pickTime(ranges.getChildAt(0).findViewById(R.id.end_time), 9, 30);
        assertNotNull(ProgramStart.find(screen(), "9时30分"));
        screen().findViewById(R.id.save).performClick();
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen(), "08:15-09:30"));

        screen().findViewById(R.id.tv_work_detail_piece_confirm).performClick();
        ProgramStart.idle();
        WorkConfigEntity saved = WorkConfigDbHelper.getInstance().getWorkConfig("upload", "app");
        assertTrue(saved.isDisabled());
        assertEquals(300_000, saved.getPeriod());
        assertEquals("08:15-09:30", saved.getProhibitTimeRange());
        assertEquals("", saved.getAllowTimeRange());
        // back on the list, the row shows the stored state
        assertNotNull(ProgramStart.find(screen(), "已禁用"));
    }
}

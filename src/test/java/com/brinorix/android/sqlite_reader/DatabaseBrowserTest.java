package com.brinorix.android.sqlite_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file_ui.FileUiStart;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;
import com.brinorix.android.sqlite_reader.sqlite_ui.adapter.DatabaseAdapter;
import com.brinorix.android.work_manager.database.WorkConfigDatabase;
import com.brinorix.android.work_manager.database.WorkConfigEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBrowserTest {
    private ProgramStart program;
    private View screen;
    private File root;

    @Before
    public void setUp() throws Exception {
        AppStart.restart();
        program = FileUiStart.start();
        AppStart.start("room");
        screen = program.activity().getWindow().getDecorView();
        root = FileUiStart.root();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    private void openFile(String name) throws Exception {
        tap("打开应用目录");
        ((View) ProgramStart.find(screen, name).getParent()).performClick();
        ProgramStart.idle();
    }

    private DatabaseAdapter rows() {
        RecyclerView list = screen.findViewById(R.id.data_recycler_view);
        return list == null ? null : (DatabaseAdapter) list.getAdapter();
    }

    private void awaitRows(int count) throws Exception {
        AppStart.await(() -> {
            ProgramStart.idle();
            return rows() != null && rows().getItemCount() == count;
        });
    }

    private List<String> column(String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows().getItemCount(); i++) {
            values.add(rows().getRow(i).get(name));
        }
        return values;
    }

    private List<String> header() {
        return ProgramStart.texts(screen.findViewById(R.id.database_header_recycler_view));
    }

    private void sortBy(String column) {
        ((View) ProgramStart.find(screen.findViewById(R.id.database_header_recycler_view), column).getParent()).performClick();
        ProgramStart.idle();
    }

    @Test
    public void browsesASqliteFile() throws Exception {
        File file = new File(root, "shop.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE person(id INTEGER PRIMARY KEY, name TEXT, age INTEGER, c1, c2, c3, c4 TEXT, c5)");
        db.execSQL("CREATE TABLE pet(id INTEGER PRIMARY KEY, kind TEXT)");
        db.execSQL("INSERT INTO person(id, name, age, c4) VALUES (1, 'Ann', 30, 'note a'), (2, 'Bob', 25, 'note b'), (3, 'Cid', 41, NULL)");
        db.execSQL("INSERT INTO pet(kind) VALUES ('cat')");
        db.close();

        openFile("shop.sqlite");
        awaitRows(3);
        assertEquals("person", ((TextView) screen.findViewById(R.id.table_name)).getText().toString());
        assertEquals(List.of("id", "", "name", "", "age", "", "c1", "", "c2", "", "c3", ""), header());

        // show id, name, age and c4
        tap("选择列");
        for (String name : new String[]{"c1", "c2", "c3", "c4"}) {
            ((CheckBox) ProgramStart.find(screen.findViewById(R.id.columns), name)).performClick();
        }
        tap("确定");
        assertEquals(List.of("id", "", "name", "", "age", "", "c4", ""), header());

        // a header sorts down, then up
        sortBy("age");
        assertEquals(List.of("41", "30", "25"), column("age"));
        sortBy("age");
        assertEquals(List.of("25", "30", "41"), column("age"));

        // a row's detail has every column
        RecyclerView list = screen.findViewById(R.id.data_recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProgramStart.idle();
        List<String> detail = ProgramStart.texts(screen);
        assertTrue(detail.containsAll(List.of("c5", "c4", "note a", "Ann")));
        tap("返回");

        // shown again, the browser reopens the file at its first table, unsorted; delete Ann
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ProgramStart.idle();
        tap("删除");
        assertEquals(List.of("Bob", "Cid"), column("name"));
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT name FROM person ORDER BY id", null);
        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("Bob", c.getString(0));
        c.close();
        db.close();

        tap("选择表");
        tap("pet");
        awaitRows(1);
        assertEquals(List.of("cat"), column("kind"));
    }

    @Test
    public void asksThePassphraseOfAnEncryptedFile() throws Exception {
        File file = new File(root, "secret.sqlite");
        net.sqlcipher.database.SQLiteDatabase db = net.sqlcipher.database.SQLiteDatabase.openDatabase(file.getPath(),
                "s3cret", null, net.sqlcipher.database.SQLiteDatabase.CREATE_IF_NECESSARY);
        db.execSQL("CREATE TABLE account(id INTEGER PRIMARY KEY, owner TEXT)");
        db.execSQL("INSERT INTO account(owner) VALUES ('Ann'), ('Bob')");
        db.close();

        openFile("secret.sqlite");
        AppStart.await(() -> {
            ProgramStart.idle();
            return ProgramStart.texts(screen).contains("加密数据库密码");
        });
        screen.findViewById(com.brinorix.android.prompt_dialog.R.id.content);
        ((TextView) screen.findViewById(com.brinorix.android.prompt_dialog.R.id.content)).setText("s3cret");
        screen.findViewById(com.brinorix.android.prompt_dialog.R.id.confirm_button).performClick();
        awaitRows(2);
        assertEquals(List.of("Ann", "Bob"), column("owner"));

        // a delete reaches the encrypted file once the browser closes
        RecyclerView list = screen.findViewById(R.id.data_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ProgramStart.idle();
        tap("删除");
        tap("返回");
        db = net.sqlcipher.database.SQLiteDatabase.openDatabase(file.getPath(), "s3cret", null, 0);
        net.sqlcipher.Cursor c = db.rawQuery("SELECT owner FROM account", null);
        assertTrue(c.moveToFirst());
        assertEquals("Bob", c.getString(0));
        assertFalse(c.moveToNext());
        c.close();
        db.close();
    }

    @Test
    public void showsAnInAppDatabaseAndOneDaoTable() throws Exception {
        AtomicReference<WorkConfigDatabase> database = new AtomicReference<>();
        Rooms.getInstance().createDatabase(DatabaseRequest.create(WorkConfigDatabase.class).name("WorkConfig").build(),
                new DatabaseCreateCallback<WorkConfigDatabase>() {
                    @Override
                    public void onCreateDaoSuccess(WorkConfigDatabase db) {
                        database.set(db);
                    }

                    @Override
                    public void onCreateFailed() {
                    }
                });
        for (String task : new String[]{"upload", "clean", "report"}) {
            WorkConfigEntity entity = new WorkConfigEntity();
            entity.setTaskName(task);
            entity.setAppId("app");
            database.get().getWorkConfigDao().insert(entity);
        }

        SqliteFileOpener.getInstance().showDatabase(Boxes.getInstance().getBox(0), database.get());
        ProgramStart.idle();
        tap("选择表");
        tap("work_config");
        awaitRows(3);
        RecyclerView list = screen.findViewById(R.id.data_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ProgramStart.idle();
        tap("删除");
        assertEquals(2, rows().getItemCount());
        assertEquals(2, database.get().getWorkConfigDao().queryCount());
        tap("返回");

        SqliteFileOpener.getInstance().showDatabase(Boxes.getInstance().getBox(0), database.get().getWorkConfigDao());
        awaitRows(2);
        assertEquals("work_config", ((TextView) screen.findViewById(R.id.table_name)).getText().toString());
    }
}

/*
 * Opens a database file for viewing. open returns a success result at once while a background task
 * reads the first 15 bytes of the file and compares them with the plain SQLite header. A match
 * hands the file to the registered RoomUi through a plain SQLite executor. Any other content, or a
 * read that yields nothing, brings up a password prompt; the confirmed text is cached per file
 * path and passed with the file to a SQLCipher executor. The other showDatabase overloads wrap a
 * Room database or DAO in their own executor for the same RoomUi, and every show call does nothing
 * until setUi has supplied one.
 */
package com.brinorix.android.sqlite_reader;

import android.content.Context;
import android.text.InputType;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.open_file.FileOpener;
import com.brinorix.android.file_ui.open_file.OpenFileResult;
import com.brinorix.android.prompt_dialog.PromptCallback;
import com.brinorix.android.prompt_dialog.PromptDialog;
import com.brinorix.android.prompt_dialog.PromptRequest;
import com.brinorix.android.room.RoomDao;
import com.brinorix.android.room.RoomDatabase;
import com.brinorix.android.room.RoomObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SqliteFileOpener extends InitializableObject implements FileOpener {
    private static final SqliteFileOpener instance = new SqliteFileOpener();
    private RoomUi ui;
    /**
     * Passphrases last confirmed in the prompt, keyed by file path; the map lives as long as the
     * singleton, so reopening an encrypted file pre-fills the prompt with the earlier entry.
     */
    private final Map<String,String> cachedPassphrase=new HashMap<>();
    private SqliteFileOpener(){

    }

    public static SqliteFileOpener getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public void setUi(RoomUi ui) {
        this.ui = ui;
    }

    @Override
    public OpenFileResult open(Context context, final FileWrapper file, Box box) {
        // A null box falls back to the first box from Boxes, so callers may pass null.
        if (box == null) {
            box = Boxes.getInstance().getFirstBox();
        }
        // An effectively final copy so the background lambda and the prompt callback can capture
        // it.
        final Box showBox = box;
        // The header read and the password prompt run off the calling thread; open does not wait
        // and reports success even if the file later proves unreadable.
        Executors.getInstance().background(() -> {
            InputStream is = file.createInputStream();
            // If no stream can be created, nothing is shown at all.
            if (is != null) {
                // Sized to match the 15-character header string compared below.
                byte[] head = new byte[15];
                int n = 0;
                try {
                    n = is.read(head);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed however the read ends; a read exception leaves n at 0,
                    // which sends the file to the password branch.
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Plain SQLite files start with this header; anything else is treated as an encrypted database
                if (n > 0 && Arrays.equals("SQLite format 3".getBytes(), head)) {
                    showDatabase(showBox, file);
                }else{
                    // Pre-fills the prompt with the passphrase cached for this path, or with a
                    // fixed default string on the first open.
                    final String passphrase=cachedPassphrase.containsKey(file.getPath())?cachedPassphrase.get(file.getPath()):"DEFAULT_PASSPHRASE_PLACEHOLDER";
                    PromptDialog.show(PromptRequest.create().inputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD).hint("请输入密码").title("加密数据库密码").value(passphrase).build(), new PromptCallback() {
                        @Override
                        public void onPromptConfirm(String result) {
                            // Cached before the open attempt, so even a wrong passphrase is
                            // offered again next time.
                            cachedPassphrase.put(file.getPath(),result);
                            try {
                                showSqlcipherDatabase(showBox,file,cachedPassphrase.get(file.getPath()));
                            }catch (Exception e){
                                Boxes.getInstance().getFirstBox().showToast("出错了！");
                            }
                        }

                        @Override
                        public void onPromptCancel() {

                        }
                    },showBox);
                }
            }
        });


        return new OpenFileResult(true, "打开成功");
    }

    public void showDatabase(Box box, final FileWrapper file) {
        // Without a RoomUi set through setUi, the call is ignored.
        if (ui != null) {
            ui.showDatabase(box, new SqliteDatabaseExecutor(file));
        }
    }
    public void showSqlcipherDatabase(Box box, final FileWrapper file,String passphrase) {
        if (ui != null) {
            ui.showDatabase(box, new SqlcipherDatabaseExecutor(file,passphrase));
        }
    }
    public void showDatabase(Box box, RoomDatabase database) {
        // A null database is ignored as well.
        if (ui != null && database != null) {
            ui.showDatabase(box, new RoomDatabaseExecutor(database));
        }
    }
    public <T extends RoomObject> void showDatabase(Box box, RoomDao<T> dao) {
        if (ui != null) {
            ui.showDatabase(box, new RoomDaoDatabaseExecutor<>(dao));
        }
    }
}

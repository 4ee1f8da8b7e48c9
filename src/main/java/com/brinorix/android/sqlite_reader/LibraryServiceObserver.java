/*
 * After each service is created, this observer passes the reader's library details to
 * LibraryViewer and registers the shared SqliteFileOpener with FilesUi for the
 * application/x-sqlite3 MIME type. It then loads SQLCipher's native libraries and gives the opener
 * a DefaultRoomUi. get returns this observer for IAutoArrow.
 */
package com.brinorix.android.sqlite_reader;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.sqlite_reader.sqlite_ui.DefaultRoomUi;

import net.sqlcipher.database.SQLiteDatabase;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);

        FilesUi.getInstance().registerOpener("application/x-sqlite3", SqliteFileOpener.getInstance());

        // SQLCipher needs its native libraries loaded before any encrypted database is opened, as
        // SqlcipherDatabaseExecutor does.
        SQLiteDatabase.loadLibs(service);

        // 配置默认sqlite UI
        SqliteFileOpener.getInstance().setUi(new DefaultRoomUi());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}

package com.brinorix.android.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;

import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;

import java.io.File;

/**
 * Opens the framework's Room databases. Ready ("room" INITED) once it has a context (init, from
 * the observers) and the database root directory (setRootDir, once Files knows it), so every
 * database lands under the same directory on each start.
 */
public class Rooms extends InitializableObject {
    private static Rooms instance;

    private Context context;
    private String rootDir;
    private boolean notified;

    private Rooms() {
    }

    public static synchronized Rooms getInstance() {
        if (instance == null) {
            instance = new Rooms();
        }
        return instance;
    }

    /**
     * LifeCycle waiters use this name, e.g. http waits on the literal "room".
     */
    public String getLibraryName() {
        return "room";
    }

    @Override
    protected void doInitialWork(Context context) {
        // Observers pass an activity or service; databases keep the application context.
        this.context = context.getApplicationContext();
        notifyIfReady();
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
        notifyIfReady();
    }

    private void notifyIfReady() {
        synchronized (this) {
            if (notified || context == null || rootDir == null) {
                return;
            }
            notified = true;
        }
        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
    }

    /**
     * Builds and opens the database on the calling thread. The file is request.path/name, else
     * rootDir/name. Queries may run on the main thread, as the DAO callers do. Any failure to
     * open (no context, a schema that does not validate, a missing migration) calls
     * onCreateFailed.
     */
    public <T extends RoomDatabase> void createDatabase(DatabaseRequest<T> request, DatabaseCreateCallback<T> callback) {
        T database;
        try {
            String dir = request.getPath() != null ? request.getPath() : rootDir;
            String name = request.getName();
            if (dir != null) {
                new File(dir).mkdirs();
                name = new File(dir, name).getAbsolutePath();
            }
            database = Room.databaseBuilder(context, request.getDatabaseClass(), name)
                    .allowMainThreadQueries()
                    .addMigrations(request.getMigrations().toArray(new Migration[0]))
                    .build();
            database.getOpenHelper().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCreateFailed();
            return;
        }
        callback.onCreateDaoSuccess(database);
    }
}

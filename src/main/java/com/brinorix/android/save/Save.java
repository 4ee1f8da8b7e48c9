package com.brinorix.android.save;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;
import com.brinorix.android.save.database.SaveDao;
import com.brinorix.android.save.database.SaveDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings store. Opens the "Save" database once Rooms is ready and then notifies "save" INITED.
 * create(module) gives a module's own settings; the get/set methods here work on the module
 * "Save".
 */
public class Save {
    private static Save instance;

    private volatile SaveDatabase database;
    private final Map<String, ModuleSave> modules = new HashMap<>();
    private final ModuleSave save = new ModuleSave("Save");

    private Save() {
        // Opened on a background thread, so no waiter on "save" runs inside a caller's
        // getInstance (Logs reads its levels while it is being built).
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName()).then(() ->
                Executors.getInstance().background(this::createDatabase));
    }

    public static synchronized Save getInstance() {
        if (instance == null) {
            instance = new Save();
        }
        return instance;
    }

    public String getLibraryName() {
        return "save";
    }

    /**
     * Waiters are released whether or not the database opens; without it reads give defaults.
     */
    private void createDatabase() {
        Rooms.getInstance().createDatabase(DatabaseRequest.create(SaveDatabase.class).name("Save").build(),
                new DatabaseCreateCallback<SaveDatabase>() {
                    @Override
                    public void onCreateDaoSuccess(SaveDatabase saveDatabase) {
                        database = saveDatabase;
                        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
                    }

                    @Override
                    public void onCreateFailed() {
                        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
                    }
                });
    }

    SaveDao getDao() {
        SaveDatabase database = this.database;
        return database == null ? null : database.getUserDao();
    }

    /**
     * One ModuleSave per module name.
     */
    public synchronized ModuleSave create(String module) {
        ModuleSave moduleSave = modules.get(module);
        if (moduleSave == null) {
            moduleSave = new ModuleSave(module);
            modules.put(module, moduleSave);
        }
        return moduleSave;
    }

    public void set(String key, String value) {
        save.set(key, value);
    }

    public void set(String key, int value) {
        save.set(key, value);
    }

    public void set(String key, boolean value) {
        save.set(key, value);
    }

    public void setFloat(String key, float value) {
        save.setFloat(key, value);
    }

    public void setDouble(String key, double value) {
        save.setDouble(key, value);
    }

    public String getString(String key, String defaultValue) {
        return save.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return save.getInt(key, defaultValue);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return save.getBool(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return save.getFloat(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return save.getDouble(key, defaultValue);
    }
}

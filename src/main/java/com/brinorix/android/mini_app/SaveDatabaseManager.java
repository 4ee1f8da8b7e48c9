/*
 * Owns the DAO for one save database and turns key-value calls into rows tagged with a fixed
 * module value. createDatabase must run first: it waits on the lifecycle manager for the
 * permission and room libraries, then opens the database on a background task and only afterwards
 * sets dao. Every read and write checks dao, so calls made before that are no-ops that return
 * null, -1 or an empty list. Rows are built by three createEntity overloads that differ only in
 * the stored type and in how the value becomes text, and lookups, deletes and listings all filter
 * on the same module value.
 */
package com.brinorix.android.mini_app;

import android.text.TextUtils;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;
import com.brinorix.android.save.database.DataType;
import com.brinorix.android.save.database.SaveDao;
import com.brinorix.android.save.database.SaveDatabase;
import com.brinorix.android.save.database.SaveEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class SaveDatabaseManager {
    /**
     * Written into every row and used in every query filter, so separate managers are told apart
     * by the database name passed in, not by this column.
     */
    private static final String MODULE = "mini_app";

    /**
     * Held weakly so the manager does not keep the mini app alive; getMiniApp may return null once
     * it has been collected.
     */
    private final WeakReference<MiniApp> miniAppWeakReference;
    /**
     * Null until the background creation callback sets it; every public operation checks it before
     * use.
     */
    private SaveDao dao;
    private final String name;

    public SaveDatabaseManager(MiniApp miniApp, final String module) {
        this.miniAppWeakReference = new WeakReference<>(miniApp);
        this.name = module;
    }

    private MiniApp getMiniApp() {
        return miniAppWeakReference.get();
    }

    public void createDatabase(final SaveDatabaseCreateCallback callback) {
        // A call made after a successful creation skips the lifecycle wait and reports ready at
        // once.
        if (dao != null) {
            callback.onCreate();
            return;
        }
        try {
            final MiniApp miniApp = getMiniApp();
            // Without a mini app or its info, nothing is scheduled and the callback is never
            // invoked.
            if (miniApp == null || miniApp.getInfo() == null) {
                return;
            }
            // The callback runs only once the lifecycle manager releases the wait on both named
            // libraries.
            LifeCycleRequest request = LifeCycleRequest.create()
                    .wait(Permissions.getInstance().getLibraryName())
                    .wait(Rooms.getInstance().getLibraryName())
                    .callback(() -> {
                        // An empty database directory stops creation here; the problem is only
                        // logged and the caller's callback is never called.
                        if (!TextUtils.isEmpty(miniApp.getDatabaseDir())) {
                            Executors.getInstance().background(() -> Rooms.getInstance().createDatabase(DatabaseRequest.create(SaveDatabase.class)
                                    .name(name)
                                    .path(miniApp.getDatabaseDir())
                                    .build(), new DatabaseCreateCallback<SaveDatabase>() {
                                @Override
                                public void onCreateDaoSuccess(SaveDatabase saveDatabase) {
                                    // dao is assigned before the callback is notified, so code run
                                    // from the callback can already use the manager.
                                    dao = saveDatabase.getUserDao();
                                    if (callback != null) {
                                        callback.onCreate();
                                    }
                                }

                                @Override
                                public void onCreateFailed() {
                                    // On failure dao stays null and the caller's callback is not
                                    // invoked, so later calls keep behaving as if the database
                                    // were unopened.
                                    miniApp.getLogger().e("Save："
                                            + "appletsId=" + miniApp.getInfo().getId()
                                            + "，创建数据库失败");
                                }
                            }));
                        } else {
                            miniApp.getLogger().e("Save：Create Database Failed,Directory Exception");
                        }
                    })
                    .build();
            LifeCycleManager.getInstance().wait(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void set(String key, String value) {
        SaveEntity entity = createEntity(key, value);
        if (entity != null) {
            insert(entity);
        }
    }

    public void set(String key, JsonObject value) {
        SaveEntity entity = createEntity(key, value);
        if (entity != null) {
            insert(entity);
        }
    }

    public void set(String key, JsonArray value) {
        SaveEntity entity = createEntity(key, value);
        if (entity != null) {
            insert(entity);
        }
    }

    public SaveEntity get(String key) {
        SaveEntity result = null;
        // Unlike Save, this check lets an empty key through to the query.
        if (key != null) {
            try {
                if (dao != null) {
                    List<SaveEntity> entityList =
                            dao.queryByParams(SqLiteSelection.create()
                                    .equalTo("dataKey", key)
                                    .equalTo("module", MODULE)
                                    .build());
                    if (entityList != null
                            && entityList.size() > 0) {
                        // If more than one row matches, only the first one the DAO returns is
                        // used.
                        result = entityList.get(0);
                    } else {
                        // A miss is logged and null is returned; an exception from the query is
                        // printed and also gives null.
                        getMiniApp().getLogger().e("Save Get Failed,Not Found Value");
                    }
                } else {
                    getMiniApp().getLogger().e("Save Get Failed,Module Or Key Is Null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void insert(SaveEntity entity) {
        try {
            // With no DAO the entity is discarded without any log.
            if (dao != null) {
                dao.insert(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SaveEntity createEntity(String key, String value) {
        SaveEntity entity = null;
        try {
            if (key != null) {
                entity = new SaveEntity();
                entity.setModule(MODULE);
                entity.setDataKey(key);
                entity.setDataType(DataType.STRING);
                // A null string is stored as "", so a later get cannot distinguish it from a
                // stored empty value.
                entity.setDataValue(value == null ? "" : value);
            } else {
                getMiniApp().getLogger().e("JsPluginSave Put Failed,Key Is Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    private SaveEntity createEntity(String key, JsonObject value) {
        SaveEntity entity = null;
        try {
            if (key != null) {
                entity = new SaveEntity();
                entity.setModule(MODULE);
                entity.setDataKey(key);
                entity.setDataType(DataType.JSON);
                // A null object is stored as empty text, but still under the JSON type.
                entity.setDataValue(value != null ? value.toString() : "");
            } else {
                getMiniApp().getLogger().e("JsPluginSave Put Failed,Key Is Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    private SaveEntity createEntity(String key, JsonArray value) {
        SaveEntity entity = null;
        try {
            if (key != null) {
                entity = new SaveEntity();
                entity.setModule(MODULE);
                entity.setDataKey(key);
                entity.setDataType(DataType.JSON_ARRAY);
                entity.setDataValue(value != null ? value.toString() : "");
            } else {
                getMiniApp().getLogger().e("JsPluginSave Put Failed,Key Is Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public int clear() {
        if (dao == null) {
            // -1 marks an unopened database, which keeps it distinct from 0 rows deleted.
            return -1;
        }
        // Removes every row that has this module value in this database, not just one key.
        int result = dao.delete(SqLiteSelection.create()
                .equalTo("module", MODULE)
                .build());
        return result;
    }

    public int delete(String key) {
        // -1 for a null key or an unopened database; otherwise whatever count the DAO's delete
        // returns.
        int result = -1;
        if (key != null && dao != null) {
            result = dao.delete(SqLiteSelection.create()
                    .equalTo("dataKey", key)
                    .equalTo("module", MODULE)
                    .build());
        }
        return result;
    }

    public List<String> getKeys() {
        List<String> result = new ArrayList<>();
        if (dao == null) {
            return result;
        }
        // Only the dataKey column is requested, and only getDataKey is read from each returned
        // row.
        List<SaveEntity> dataList = dao.queryAll(
                SqLiteSelection.create()
                        .equalTo("module", MODULE)
                        .build(),
                new String[]{
                        "dataKey"
                });
        for (int i = 0; i < dataList.size(); i++) {
            result.add(dataList.get(i).getDataKey());
        }
        return result;
    }

    public List<SaveEntity> getObjectsWithOnlyKeyAndTime() {
        if (dao == null) {
            return new ArrayList<>();
        }
        // Only the key and the two time columns are requested, so these entities serve for listing
        // entries, not for reading their stored values.
        List<SaveEntity> result = dao.queryAll(
                SqLiteSelection.create()
                        .equalTo("module", MODULE)
                        .build(),
                new String[]{
                        "dataKey",
                        "createTime",
                        "modifyTime"
                });
        return result;
    }
}

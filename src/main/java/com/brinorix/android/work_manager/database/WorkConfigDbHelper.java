/*
 * Keeps one Room database of per-task, per-app work settings and offers insert and lookup calls on
 * it. Initialisation waits for the Rooms library to be ready, builds the database asynchronously,
 * then calls LifeCycleManager.notify with this helper's library name whether or not creation
 * worked. Until the database field is set, and for good if creation failed, every call does
 * nothing: lookups give null, false or an empty map. Rows are matched on the task_name and app_id
 * pair, and each successful save is passed to one optional listener.
 */
package com.brinorix.android.work_manager.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;
import com.brinorix.android.work_manager.InitializableObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkConfigDbHelper extends InitializableObject {
    /**
     * Created on the first getInstance call and then reused; the private constructor leaves this
     * as the only way to get an instance.
     */
    private static WorkConfigDbHelper instance;
    private WorkConfigDatabase database;
    /**
     * Holds at most one listener; a later set replaces the earlier one.
     */
    private OnUpdateConfigListener onUpdateConfigListener;

    private WorkConfigDbHelper() {
    }

    public static WorkConfigDbHelper getInstance() {
        if (instance == null) {
            instance = new WorkConfigDbHelper();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        createDatabase();
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * Key passed to LifeCycleManager.notify once creation finishes, so other code can wait on this
     * helper the same way createDatabase waits on Rooms.
     */
    public String getLibraryName() {
        return "WorkConfigDatabase";
    }

    private void createDatabase() {
        // The database can only be created once the Rooms library is ready
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName()).then(() ->
                Rooms.getInstance().createDatabase(DatabaseRequest.create(WorkConfigDatabase.class).name("WorkConfig").migration(migration1By2()).build(), new DatabaseCreateCallback<WorkConfigDatabase>() {
                    @Override
                    public void onCreateDaoSuccess(WorkConfigDatabase database) {
                        WorkConfigDbHelper.this.database = database;
                        LifeCycleManager.getInstance().notify(WorkConfigDbHelper.this.getLibraryName());
                    }

                    @Override
                    public void onCreateFailed() {
                        Logs.get().i("创建WorkConfig数据库失败");
                        // Notifying on failure as well releases anything waiting on this helper,
                        // while the database stays null so the calls below fall back to their
                        // empty results.
                        LifeCycleManager.getInstance().notify(WorkConfigDbHelper.this.getLibraryName());
                    }
                })
        );
    }

    /**
     * Version 1 to 2 makes the task_name index not unique, so each app id keeps its own row.
     */
    private Migration migration1By2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The index is dropped first because CREATE INDEX IF NOT EXISTS would otherwise
                // keep the old index of the same name.
                database.execSQL("DROP INDEX IF EXISTS `index_work_config_task_name`");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_work_config_task_name` ON `work_config` (`task_name`)");
            }
        };
    }

    /**
     * Does nothing when the database is not ready or entity is null; otherwise it inserts and then
     * calls the listener on the caller's thread with the same entity.
     */
    public void saveConfigDb(WorkConfigEntity entity) {
        if (database != null && database.getWorkConfigDao() != null && entity != null){
            database.getWorkConfigDao().insert(entity);
            if (onUpdateConfigListener != null)
                onUpdateConfigListener.updateConfig(entity);
        }

    }

    /**
     * Returns null for an empty taskName or an unready database; appId goes into the selection
     * unchanged.
     */
    public WorkConfigEntity getWorkConfig(String taskName,String appId) {
        if (database != null && database.getWorkConfigDao() != null &&!TextUtils.isEmpty(taskName))
            return database.getWorkConfigDao().query(SqLiteSelection.create().equalTo("task_name",taskName).equalTo("app_id",appId).build());
        return null;
    }

    public boolean isHaveWorkConfig(String taskName,String appId) {
        if (database != null && database.getWorkConfigDao() != null && !TextUtils.isEmpty(taskName)){
            int count = database.getWorkConfigDao().queryCount(SqLiteSelection.create().equalTo("task_name",taskName).equalTo("app_id",appId).build());
            return count > 0;
        }

        return false;
    }

    /**
     * False unless a row matching both taskName and appId exists and reports itself disabled.
     */
    public boolean isDisabled(String taskName,String appId){
        boolean result = false;
        if (database != null && database.getWorkConfigDao() != null && !TextUtils.isEmpty(taskName)){
            WorkConfigEntity  entity = database.getWorkConfigDao().query(SqLiteSelection.create().equalTo("task_name",taskName).equalTo("app_id",appId).build());
            if (entity != null) {
                result = entity.isDisabled();
            }
        }
        return result;
    }

    /**
     * Keyed "taskName-appId", as WorkManager looks them up. The result is never null.
     */
    public Map<String, WorkConfigEntity> getAllWorkConfig() {
        Map<String,WorkConfigEntity> map = new HashMap<>();
        if (database != null && database.getWorkConfigDao() != null) {
            List<WorkConfigEntity> list = database.getWorkConfigDao().queryAll();
            for(WorkConfigEntity entity:list) {
                // Example: task upload with app id app1 gives key upload-app1; rows that yield the
                // same key overwrite earlier ones, so the last wins.
                map.put(entity.getTaskName() + "-" + entity.getAppId(),entity);
            }
        }

        return map;
    }

    public void setOnUpdateConfigListener(OnUpdateConfigListener onUpdateConfigListener) {
        this.onUpdateConfigListener = onUpdateConfigListener;
    }

    public interface OnUpdateConfigListener {
        void updateConfig(WorkConfigEntity entity);
    }
}

package com.brinorix.android.behavior;

import android.view.View;

import com.brinorix.android.behavior.database.BehaviorDatabase;
import com.brinorix.android.behavior.database.BehaviorEntity;
import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为记录: what the user and the program did (file operations, clicks), kept in the "Behavior"
 * database for the record list. Records made before the database is open are kept in memory and
 * written once it opens.
 */
public class Behaviors {
    private static Behaviors instance;

    private BehaviorDatabase database;
    private final List<BehaviorEntity> pending = new ArrayList<>();

    private Behaviors() {
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName()).then(() ->
                Executors.getInstance().background(this::createDatabase));
    }

    public static synchronized Behaviors getInstance() {
        if (instance == null) {
            instance = new Behaviors();
        }
        return instance;
    }

    private void createDatabase() {
        Rooms.getInstance().createDatabase(DatabaseRequest.create(BehaviorDatabase.class).name("Behavior").build(),
                new DatabaseCreateCallback<BehaviorDatabase>() {
                    @Override
                    public void onCreateDaoSuccess(BehaviorDatabase behaviorDatabase) {
                        List<BehaviorEntity> list;
                        synchronized (Behaviors.this) {
                            database = behaviorDatabase;
                            list = new ArrayList<>(pending);
                            pending.clear();
                        }
                        behaviorDatabase.getBehaviorDao().insert(list);
                    }

                    @Override
                    public void onCreateFailed() {
                    }
                });
    }

    public void insert(String action, String detail) {
        insert(null, action, detail);
    }

    /**
     * @param view the view acted on, recorded as its class and id name, e.g. "ConfirmButton#save"
     */
    public void insert(View view, String action, String detail) {
        BehaviorEntity entity = new BehaviorEntity();
        entity.setAction(action);
        entity.setDetail(detail);
        entity.setView(describe(view));
        // The time it happened, also for records written later from the pending list.
        entity.setCreateTime(System.currentTimeMillis());
        BehaviorDatabase database;
        synchronized (this) {
            database = this.database;
            if (database == null) {
                pending.add(entity);
                return;
            }
        }
        database.getBehaviorDao().insert(entity);
    }

    private static String describe(View view) {
        if (view == null) {
            return null;
        }
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                name += "#" + view.getId();
            }
        }
        return name;
    }

    /**
     * The record list: newest first, at most limit records; empty until the database is open.
     */
    public List<BehaviorEntity> getBehaviors(int limit) {
        BehaviorDatabase database;
        synchronized (this) {
            database = this.database;
        }
        if (database == null) {
            return new ArrayList<>();
        }
        return database.getBehaviorDao().queryAll(SqLiteSelection.create().orderBy("id").desc().limit(limit).build());
    }
}

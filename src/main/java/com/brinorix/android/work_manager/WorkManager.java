/*
 * Singleton scheduler that keeps named periodic Worker jobs in a map keyed "taskName-appId" and
 * dispatches them from a repeating heartbeat. Init creates the map at once, and a LifeCycleManager
 * callback then loads the database configs, starts the heartbeat and notifies its own name. On
 * each tick, isCanContinue checks every running worker against its database config, or else its
 * in-memory WorkConfig, for being disabled, time ranges and period. Before dispatch the worker's
 * run flag is cleared, and doWork sets it again, so one worker never has two runs queued at once.
 * start, stop and startNow let callers toggle workers. showAllWorks and showWorkConfig pass
 * refreshed data to an optional WorkUi.
 */
package com.brinorix.android.work_manager;

import android.content.Context;
import android.text.TextUtils;

import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.work_manager.config.WorkConfig;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.util.AppUtil;
import com.brinorix.android.work_manager.util.TimeRangeUtil;
import com.brinorix.android.work_manager.worker.Worker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 工作定时任务组件
 * 提供按照预定义的周期提供定时任务管理的能力
 */
public class WorkManager extends InitializableObject {

    private static WorkManager instance;
    private Map<String, Worker> workerMap;
    private WorkUi workUi;
    /**
     * Interval argument passed to repeatWithDelay for the heartbeat.
     */
    private static final long TIME_RANGE = 1000;
    /**
     * Held whenever workerMap is walked or changed: by the heartbeat, add, getAllWorks and
     * doDestroyWork.
     */
    private final Object object = new Object();

    private WorkManager() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // Created before the callback runs, so workers can be added right after init even though
        // the heartbeat starts later.
        workerMap = new HashMap<>();
        LifeCycleManager.getInstance().wait(WorkConfigDbHelper.getInstance().getLibraryName()).then(() -> {
            // The listener is installed before the configs load. Until allWorkConfig is assigned,
            // updates are dropped; after that, each updated entity replaces the cache entry under
            // the same "taskName-appId" key that workers use.
            WorkConfigDbHelper.getInstance().setOnUpdateConfigListener(workConfigEntity -> {
                if (allWorkConfig != null) {
                    String path = workConfigEntity.getTaskName() + "-" + workConfigEntity.getAppId();
                    allWorkConfig.put(path, workConfigEntity);
                }
            });
            allWorkConfig = WorkConfigDbHelper.getInstance().getAllWorkConfig();
            heartbeat();
            LifeCycleManager.getInstance().notify(getLibraryName());
        });
    }

    @Override
    protected void doDestroyWork(Context context) {
        // Only clears each worker's run flag, which makes the heartbeat skip it. The map and the
        // heartbeat stay in place.
        if (this.workerMap != null) {
            synchronized (this.object) {
                for (Worker worker : this.workerMap.values()) {
                    if (worker != null) {
                        worker.setRun(false);
                    }
                }
            }
        }
    }

    /**
     * Shortcut that builds a config from just a name and period, taking the appId from the Context
     * given to init.
     */
    public void add(String name, long period, Worker worker) {
        add(worker, WorkConfig.create()
                .taskName(name)
                .period(period)
                .appId(AppUtil.getAppId(getContext()))
                .build());
    }

    public void add(Worker worker, WorkConfig workConfig) {
        // Before init the map is null, so the worker is silently ignored.
        if (this.workerMap == null || worker == null) {
            return;
        }
        String key = workConfig.getTaskName() + "-" + workConfig.getAppId();
        synchronized (this.object) {
            // A new key starts as runnable, and isFirst marks it so its first heartbeat dispatch
            // honours the config's delay.
            if (!workerMap.containsKey(key)) {
                worker.setRun(true);
                worker.setFirst(true);
                worker.setWorkConfig(workConfig);
                workerMap.put(key, worker);
            } else {
                Worker oldWorker = workerMap.get(key);
                // On a duplicate key, the new worker takes over from the old one through updata
                // and replaces it. startNow then resets its last run time to 0, so the period
                // check passes on the next tick.
                worker.updata(oldWorker);
                worker.setWorkConfig(workConfig);
                workerMap.put(key, worker);
                startNow(workConfig.getTaskName(), workConfig.getAppId());
            }
        }
    }

    public void start(String name, String appId) {
        try {
            if (this.workerMap == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(appId)) {
                return;
            }
            String key = name + "-" + appId;
            Worker worker = workerMap.get(key);
            if (worker != null) {
                // Unlike startNow, this keeps the last run time, so the next run still waits for
                // the period to elapse.
                worker.start();
                worker.setRun(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNow(String name, String appId) {
        try {
            if (this.workerMap == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(appId)) {
                return;
            }
            String key = name + "-" + appId;
            Worker worker = workerMap.get(key);
            if (worker != null) {
                worker.start();
                // With the last run time set to 0, now − 0 exceeds any realistic period. For
                // example, at now 1,700,000,000,000 ms and a period of 60,000, the worker is
                // eligible on the next tick, subject to time ranges.
                worker.updateLastRunTime(0L);
                worker.setRun(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(String name, String appId) {
        try {
            if (this.workerMap == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(appId)) {
                return;
            }
            String key = name + "-" + appId;
            Worker worker = workerMap.get(key);
            if (worker != null) {
                worker.setRun(false);
                worker.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also returns false while a run is in flight, because the heartbeat clears the flag on
     * dispatch and doWork sets it again afterwards.
     */
    public boolean isWorking(String name, String appId) {
        if (this.workerMap == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(appId)) {
            return false;
        }
        String key = name + "-" + appId;
        Worker worker = workerMap.get(key);
        if (worker != null) {
            return worker.isRun();
        }
        return false;
    }

    public void setWorkUi(WorkUi workUi) {
        this.workUi = workUi;
    }

    /**
     * Copies the values under the lock so callers can iterate without holding it. Returns null
     * before init, and showAllWorks still passes that null to the UI.
     */
    private List<Worker> getAllWorks() {
        if (workerMap != null) {
            synchronized (this.object) {
                return new ArrayList<>(this.workerMap.values());
            }
        }
        return null;
    }

    public void showAllWorks(Box entity) {
        if (this.workUi != null) {
            List<Worker> list = getAllWorks();
            if (list != null && !list.isEmpty()) {
                for (Worker worker : list) {
                    if (worker != null) {
                        updateWorkConfig(worker);
                    }
                }
            }
            this.workUi.showAllWorks(entity, list);
        }
    }

    public void showWorkConfig(Box box, String name, String appId) {
        if (this.workUi != null && this.workerMap != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(appId)) {
            String key = name + "-" + appId;
            Worker worker = workerMap.get(key);
            if (worker != null) {
                updateWorkConfig(worker);
                this.workUi.showWorkConfig(box, worker);
            } else if (WorkConfigDbHelper.getInstance().isHaveWorkConfig(name, appId)) {
                // Falls back to the stored config when no live worker is registered. If neither
                // exists, a placeholder with period −1 is shown.
                this.workUi.showWorkConfig(box, WorkConfigDbHelper.getInstance().getWorkConfig(name, appId));
            } else {
                WorkConfigEntity workConfigEntity = new WorkConfigEntity();
                workConfigEntity.setTaskName(name);
                workConfigEntity.setAppId(appId);
                workConfigEntity.setPeriod(-1L);
                this.workUi.showWorkConfig(box, workConfigEntity);
            }
        }
    }

    private void updateWorkConfig(Worker worker) {
        // Overlays the database delay, period and time ranges onto the worker's current config
        // through merge, so the UI shows what the heartbeat will actually apply.
        if (worker != null && !TextUtils.isEmpty(worker.getTaskName()) && WorkConfigDbHelper.getInstance().isHaveWorkConfig(worker.getTaskName(), worker.getAppId())) {
            WorkConfigEntity workConfigEntity = WorkConfigDbHelper.getInstance().getWorkConfig(worker.getTaskName(), worker.getAppId());
            if (workConfigEntity != null) {
                worker.setWorkConfig(worker.getWorkConfig().merge(WorkConfig.create()
                        .taskName(worker.getTaskName())
                        .appId(worker.getAppId())
                        .delay(workConfigEntity.getDelay())
                        .period(workConfigEntity.getPeriod())
                        .allowTimeRange(workConfigEntity.getAllowTimeRange())
                        .prohibitTimeRange(workConfigEntity.getProhibitTimeRange())
                        .build()));
            }
        }
    }

    private void heartbeat() {
        // Scheduled with 0 and TIME_RANGE. Each tick walks the map under the lock and only queues
        // work, so the lock is released before any job runs.
        Executors.getInstance().repeatWithDelay(() -> {
            try {
                synchronized (this.object) {
                    if (this.workerMap != null && !this.workerMap.isEmpty()) {
                        Iterator<Map.Entry<String, Worker>> entries = this.workerMap.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<String, Worker> entry = entries.next();
                            Worker worker = entry.getValue();
                            if ((worker) != null && worker.isRun()) {
                                Date nowTime = new Date();
                                if (!isCanContinue(nowTime, worker)) {
                                    continue;
                                }
                                // Cleared before queuing, so later ticks skip this worker until
                                // doWork finishes and sets it again.
                                worker.setRun(false);
                                // The delay applies only while isFirst is true. The delayed path
                                // takes its start time when the delay fires, so the recorded
                                // duration excludes the wait.
                                if (worker.getWorkConfig() != null && worker.isFirst() && worker.getWorkConfig().getDelay() != null) {
                                    Executors.getInstance().delay(() -> {
                                        doWork(worker, System.currentTimeMillis());
                                    }, worker.getWorkConfig().getDelay());
                                } else {
                                    Executors.getInstance().background(() -> {
                                        doWork(worker, nowTime.getTime());
                                    });
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0, TIME_RANGE);
    }

    /**
     * For example, a start time of 10,000 and a finish at 10,250 record a last run of 10,000 and a
     * duration of 250. If worker.doWork throws, the remaining steps are skipped and the run flag
     * stays false, so the heartbeat leaves that worker alone until start or startNow is called.
     */
    private void doWork(Worker worker, long startTimeLong) {
        if (worker != null) {
            try {
                worker.setFirst(false);
                worker.doWork();
                worker.updateLastRunTime(startTimeLong);
                worker.updateLastRunDuration(System.currentTimeMillis() - startTimeLong);
                worker.setRun(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cache of database configs keyed "taskName-appId". It is filled in the init callback and
     * updated by the config listener.
     */
    private Map<String, WorkConfigEntity> allWorkConfig;

    /**
     * A database entry takes precedence over the in-memory config. When a prohibit range is set,
     * the allow range is ignored. For example, with a last run of 60,000, a period of 30,000 and
     * now at 80,000, the gap of 20,000 is less than 30,000, so it returns false; at 90,000 it
     * returns true.
     */
    private boolean isCanContinue(Date nowTime, Worker worker) {
        if (allWorkConfig != null && worker != null && !TextUtils.isEmpty(worker.getTaskName()) && allWorkConfig.containsKey(worker.getTaskName() + "-" + worker.getAppId())) {
            // 当前存在数据库配置
            WorkConfigEntity workConfigEntity = allWorkConfig.get(worker.getTaskName() + "-" + worker.getAppId());
            // A key mapped to null passes every check and returns true.
            if (workConfigEntity != null) {
                if (workConfigEntity.isDisabled()) {
                    return false;
                }
                if (!TextUtils.isEmpty(workConfigEntity.getProhibitTimeRange())) {
                    if (TimeRangeUtil.inRange(nowTime, workConfigEntity.getProhibitTimeRange())) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(workConfigEntity.getAllowTimeRange())) {
                    if (!TimeRangeUtil.inRange(nowTime, workConfigEntity.getAllowTimeRange())) {
                        return false;
                    }
                }
                long lastRunLong = worker.getLastRunTime();
                long period = workConfigEntity.getPeriod();
                if (nowTime.getTime() - lastRunLong < period) {
                    return false;
                }
            }
        } else if (worker != null && worker.getWorkConfig() != null) {
            WorkConfig workConfig = worker.getWorkConfig();
            if (!TextUtils.isEmpty(workConfig.getProhibitTimeRange())) {
                if (TimeRangeUtil.inRange(nowTime, workConfig.getProhibitTimeRange())) {
                    return false;
                }
            } else if (!TextUtils.isEmpty(workConfig.getAllowTimeRange())) {
                if (!TimeRangeUtil.inRange(nowTime, workConfig.getAllowTimeRange())) {
                    return false;
                }
            }
            long lastRunLong = worker.getLastRunTime();
            Long period = worker.getWorkConfig().getPeriod();
            // A null in-memory period imposes no interval, so the worker may run on every tick at
            // which it is idle.
            if (period != null && nowTime.getTime() - lastRunLong < period) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name passed to LifeCycleManager.notify once initialisation completes.
     */
    public String getLibraryName() {
        return "WorkManager";
    }
}

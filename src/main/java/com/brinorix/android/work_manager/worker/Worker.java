/*
 * Abstract base for workers that holds the WorkConfig a worker runs under, plus bookkeeping that
 * callers keep up to date: creation time, running and first-run flags, last run time and last run
 * duration. Task name and app id are read through the config and fall back to an empty string,
 * never null. updata copies that bookkeeping from another worker so a replacement can carry on its
 * state.
 */
package com.brinorix.android.work_manager.worker;

import com.brinorix.android.work_manager.config.WorkConfig;

public abstract class Worker implements IWorker {
    private long createTime = System.currentTimeMillis();
    private boolean isRun;
    private boolean isFirst;
    private long lastRunTime;
    private long lastRunDuration;
    private WorkConfig workConfig;


    public long getCreateTime() {
        return createTime;
    }

    public String getTaskName() {
        String result = "";
        if (workConfig != null && workConfig.getTaskName() != null)
            result = workConfig.getTaskName();
        return result;
    }

    public String getAppId(){
        String result = "";
        if (workConfig != null && workConfig.getAppId() != null)
            result = workConfig.getAppId();
        return result;
    }

    public void setWorkConfig(WorkConfig workConfig) {
        this.workConfig = workConfig;
    }

    public WorkConfig getWorkConfig() {
        return workConfig;
    }

    public void setRun(boolean run) {
        this.isRun = run;
    }

    public boolean isRun() {
        return isRun;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public void updateLastRunTime(long runTime) {
        lastRunTime = runTime;
    }

    public long getLastRunDuration() {
        return lastRunDuration;
    }

    public void updateLastRunDuration(long lastRunDuration) {
        this.lastRunDuration = lastRunDuration;
    }

    /**
     * Copies every bookkeeping field, createTime included, but not workConfig, so this worker
     * keeps its own configuration; a null argument changes nothing.
     */
    public void updata(Worker worker) {
        if (worker != null) {
            createTime = worker.createTime;
            isRun = worker.isRun;
            isFirst = worker.isFirst;
            lastRunTime = worker.lastRunTime;
            lastRunDuration = worker.lastRunDuration;
        }
    }
}

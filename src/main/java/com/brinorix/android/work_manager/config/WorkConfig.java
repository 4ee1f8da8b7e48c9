/*
 * Holds the scheduling settings of one task (name, app id, delay, period, and the allowed and
 * prohibited time ranges) and is filled through the nested Builder, as it has no setters. build()
 * applies defaults: a missing delay becomes 0, and a missing or sub-second period becomes 60000
 * ms. merge() lays another config over this one field by field and rebuilds, so the defaults are
 * applied again to the result.
 */
package com.brinorix.android.work_manager.config;

public class WorkConfig {

    /**
     * 默认的任务执行的间隔（时间单位：毫秒）
     */
    private static final long PERIOD_NORMAL = 60 * 1000;

    /**
     * 任务执行的延时（时间单位：毫秒）
     */
    private Long delay;

    /**
     * 任务执行的间隔（时间单位：毫秒）
     */
    private Long period;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * app id
     */
    private String appId;

    /**
     * 任务不允许执行的时间段
     */
    private String prohibitTimeRange;

    /**
     * 任务允许执行的时间段
     */
    private String allowTimeRange;

    /**
     * Starts with every field unset, so a config built straight away has a null task name and app
     * id, delay 0 and period 60000 ms.
     */
    public static Builder create() {
        return new Builder();
    }

    public String getTaskName() {
        return taskName;
    }

    public String getAppId() {
        return appId;
    }

    public Long getDelay() {
        return delay;
    }

    public Long getPeriod() {
        return period;
    }

    public String getProhibitTimeRange() {
        return prohibitTimeRange;
    }

    public String getAllowTimeRange() {
        return allowTimeRange;
    }

    /**
     * Each non-null field of the argument replaces this config's value, and a null argument gives
     * a rebuilt copy. Because build() never leaves delay or period null, an argument made by the
     * Builder always overrides both: merging a config built with only taskName("b") over one with
     * delay 2000 gives delay 0 and period 60000.
     */
    public WorkConfig merge(WorkConfig workConfig) {
        Builder builder = new Builder(this);
        if (workConfig != null) {
            if (workConfig.getTaskName() != null) {
                builder.taskName(workConfig.getTaskName());
            }

            if (workConfig.getAppId() != null) {
                builder.appId(workConfig.getAppId());
            }

            if (workConfig.getDelay() != null) {
                builder.delay(workConfig.getDelay());
            }

            if (workConfig.getPeriod() != null) {
                builder.period(workConfig.getPeriod());
            }

            if (workConfig.getProhibitTimeRange() != null) {
                builder.prohibitTimeRange(workConfig.getProhibitTimeRange());
            }

            if (workConfig.getAllowTimeRange() != null) {
                builder.allowTimeRange(workConfig.getAllowTimeRange());
            }
        }

        return builder.build();
    }

    /**
     * Fields are boxed so build() can tell an unset delay or period from an explicit value.
     */
    public static class Builder {

        private String taskName;
        private String appId;
        private Long delay;
        private Long period;
        private String prohibitTimeRange;
        private String allowTimeRange;

        public Builder() {

        }

        /**
         * Copies every field of config, which must not be null; merge() uses it as the starting
         * point.
         */
        public Builder(WorkConfig config) {
            this.taskName = config.getTaskName();
            this.appId = config.getAppId();
            this.delay = config.getDelay();
            this.period = config.getPeriod();
            this.prohibitTimeRange = config.getProhibitTimeRange();
            this.allowTimeRange = config.getAllowTimeRange();
        }

        public Builder taskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Takes a primitive, so once set a delay cannot be reset to unset; build() keeps a
         * negative value as is.
         */
        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder period(long period) {
            this.period = period;
            return this;
        }

        public Builder prohibitTimeRange(String prohibitTimeRange) {
            this.prohibitTimeRange = prohibitTimeRange;
            return this;
        }

        public Builder allowTimeRange(String allowTimeRange) {
            this.allowTimeRange = allowTimeRange;
            return this;
        }

        public WorkConfig build() {
            WorkConfig config = new WorkConfig();
            config.taskName = this.taskName;
            config.appId = this.appId;
            if (this.delay != null) {
                config.delay = this.delay;
            } else {
                config.delay = 0L;
            }

            // Periods under one second are not accepted: period(500) builds with 60000, while
            // period(1000) is kept.
            if (this.period == null || this.period < 1000) {
                config.period = PERIOD_NORMAL;
            } else {
                config.period = this.period;
            }

            config.prohibitTimeRange = this.prohibitTimeRange;
            config.allowTimeRange = this.allowTimeRange;
            return config;
        }
    }
}

package com.brinorix.android.log;

import com.brinorix.android.log.printable.Printable;

import java.util.Date;

/**
 * One log entry as the sinks receive it.
 */
public class Loggable {
    private String appVersion;
    private Level level;
    private Printable printable;
    private Date time;
    private String tag;

    private Loggable(Builder builder) {
        this.appVersion = builder.appVersion;
        this.level = builder.level;
        this.printable = builder.printable;
        this.time = builder.time;
        this.tag = builder.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Printable getPrintable() {
        return printable;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static class Builder {
        private String appVersion;
        private Level level;
        private Printable printable;
        private Date time;
        private String tag;

        private Builder() {
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder printable(Printable printable) {
            this.printable = printable;
            return this;
        }

        public Builder time(Date time) {
            this.time = time;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Loggable build() {
            return new Loggable(this);
        }
    }
}

package com.brinorix.android.file_log;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.log.BaseLogger;
import com.brinorix.android.log.Loggable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志按天写入 rootDir/log/yyyy-MM-dd.log，每行形如
 * "2024-01-02 03:04:05.678 INFO/tag 1.0.0 StringPrintable: 内容"。storageTime(毫秒)大于 0 时，
 * 日期早于该时长的日志文件在创建时和每天第一次写入时删除；不大于 0 时一直保留
 */
public class FileLogger extends BaseLogger {
    private static final String LOG_DIR = "log";
    private static final String SUFFIX = ".log";

    private final FileWrapper logDir;
    private final long storageTime;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private String currentDay;

    private FileLogger(Builder builder) {
        logDir = builder.rootDir == null ? null : builder.rootDir.createFile(LOG_DIR);
        storageTime = builder.storageTime;
        deleteExpiredLogs();
    }

    public static Builder create() {
        return new Builder();
    }

    @Override
    public synchronized void logLevel(Loggable loggable) {
        if (logDir == null) {
            return;
        }
        String day = dayFormat.format(loggable.getTime());
        if (!day.equals(currentDay)) {
            currentDay = day;
            deleteExpiredLogs();
        }
        String tag = loggable.getTag() == null || loggable.getTag().isEmpty() ? "" : "/" + loggable.getTag();
        String head = timeFormat.format(loggable.getTime()) + " " + loggable.getLevel().name() + tag
                + " " + loggable.getAppVersion() + " " + loggable.getPrintable().getName() + ": ";
        StringBuilder text = new StringBuilder();
        for (String line : loggable.getPrintable().toLines()) {
            text.append(head).append(line).append('\n');
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(logDir.createFile(day + SUFFIX).getPath(), true)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void deleteLogs() {
        if (logDir != null) {
            for (FileWrapper file : logDir.listFiles()) {
                if (file.getName().endsWith(SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    private void deleteExpiredLogs() {
        if (logDir == null || storageTime <= 0) {
            return;
        }
        long oldest = System.currentTimeMillis() - storageTime;
        for (FileWrapper file : logDir.listFiles()) {
            String name = file.getName();
            if (!name.endsWith(SUFFIX)) {
                continue;
            }
            try {
                Date day = dayFormat.parse(name.substring(0, name.length() - SUFFIX.length()));
                // 一天的日志在这一天结束时才算写完
                if (day != null && day.getTime() + 24L * 60 * 60 * 1000 <= oldest) {
                    file.delete();
                }
            } catch (ParseException ignored) {
                // 不是本类写的文件
            }
        }
    }

    public static class Builder {
        private FileWrapper rootDir;
        private long storageTime;

        public Builder rootDir(FileWrapper rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        /**
         * 日志保留时长，毫秒
         */
        public Builder storageTime(long storageTime) {
            this.storageTime = storageTime;
            return this;
        }

        public FileLogger build() {
            return new FileLogger(this);
        }
    }
}

package com.brinorix.android.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each entry that passes its own level to every added logger, which filters it again by
 * its own level.
 */
public class GroupLogger extends BaseLogger {
    private final List<Logger> loggers = new CopyOnWriteArrayList<>();

    public void addLogger(Logger logger) {
        if (logger != null && !loggers.contains(logger)) {
            loggers.add(logger);
        }
    }

    public void remove(Logger logger) {
        loggers.remove(logger);
    }

    /**
     * The live list; safe to iterate while loggers are added or removed.
     */
    public List<Logger> getLoggers() {
        return loggers;
    }

    @Override
    public void logLevel(Loggable loggable) {
        for (Logger logger : loggers) {
            logger.log(loggable);
        }
    }

    @Override
    public void deleteLogs() {
        for (Logger logger : loggers) {
            logger.deleteLogs();
        }
    }
}

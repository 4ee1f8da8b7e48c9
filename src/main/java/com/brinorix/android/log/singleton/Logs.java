/*
 * Holds the process-wide logging setup. It has a GroupLogger, a single-thread executor named
 * "Log", and one ModuleLogger per module, whose level is kept in a Save store named "log-level".
 * The constructor creates a logger for every module already in that store. doInitialWork then
 * waits for Save to reach INITED, applies each stored level, installs crash and executor throwable
 * handlers on the group logger, and only then announces its own INITED. createLogger,
 * getModuleLevel and setModuleLevel all read and write that same store, where a stored 0 means no
 * level yet.
 */
package com.brinorix.android.log.singleton;

import android.content.Context;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.log.CrashHandler;
import com.brinorix.android.log.ExecutorThrowableHandler;
import com.brinorix.android.log.GroupLogger;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.Loggable;
import com.brinorix.android.log.Logger;
import com.brinorix.android.log.ModuleLogger;
import com.brinorix.android.save.ModuleSave;
import com.brinorix.android.save.Save;
import com.brinorix.android.save.database.SaveEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class Logs extends InitializableObject {
    /**
     * Created lazily by the first get() call.
     */
    private static Logs ourInstance;

    /**
     * Set through setVersionName; while it is null, getVersionName falls back to the installed
     * package's version.
     */
    private String versionName = null;
    private final GroupLogger logger;
    private final ThreadPoolExecutor executor;
    private ModuleSave save;

    /**
     * Only stored and returned in this class; it stays 0 until set.
     */
    private long fileLogExpirationTime;

    /**
     * Keyed by module name, so createLogger hands back one ModuleLogger per module however often
     * it is called.
     */
    private final Map<String, ModuleLogger> loggerMap;

    private Logs() {
        loggerMap = new ConcurrentHashMap<>();
        logger = new GroupLogger();

        // These loggers get no level here, because the level comes from the store; the callback in
        // doInitialWork applies it once Save is ready.
        for (SaveEntity saveEntity : getSave().getAll()) {
            loggerMap.put(saveEntity.getModule(), new ModuleLogger(logger, saveEntity.getModule()));
        }

        executor = Executors.getInstance().createSingleThreadExecutor("Log");
    }

    public static Logs get() {
        if (ourInstance == null) {
            ourInstance = new Logs();
        }
        return ourInstance;
    }

    public GroupLogger getLogger() {
        return logger;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    protected void doInitialWork(Context context) {
        // The callback runs only after Save reports INITED. "logs" is marked INITED inside it, so
        // anything waiting on this library starts after the crash handler is installed.
        LifeCycleManager.getInstance().wait(LifeCycleRequest.
                newBuilder().
                wait(Save.getInstance().getLibraryName(), LifeCycle.INITED).
                callback(() -> {
                    logger.setAppVersion(getVersionName());
                    // Loggers created before Save's database opened read and write their levels now.
                    for (Map.Entry<String, ModuleLogger> entry : loggerMap.entrySet()) {
                        entry.getValue().setLevel(getModuleLevel(entry.getKey()));
                    }

                    CrashHandler.init(logger);
                    Executors.getInstance().setThrowableHandler(new ExecutorThrowableHandler(logger));

                    LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
                }).
                build());
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public GroupLogger createSingleLogs() {
        return new GroupLogger();
    }

    public void add(Logger logger) {
        // A newly added logger starts from the group's current level.
        logger.setLevel(this.logger.getLevel());
        this.logger.addLogger(logger);
    }

    public void remove(Logger logger) {
        this.logger.remove(logger);
    }

    public void setLevel(Level level) {
        // Sets the group and every logger in it at this moment; loggers added later get the level
        // through add().
        logger.setLevel(level);
        for (Logger logger : logger.getLoggers()) {
            logger.setLevel(level);
        }
    }

    public List<Logger> getLoggers() {
        return logger.getLoggers();
    }

    public Logger tag(String tag) {
        return logger.tag(tag);
    }

    /**
     * Level.VERBOSE
     */
    public void v(JsonElement json) {
        logger.v(json);
    }

    /**
     * Level.INFO
     */
    public void i(JsonElement json) {
        logger.i(json);
    }

    /**
     * Level.WARNING
     */
    public void w(JsonElement json) {
        logger.w(json);
    }

    /**
     * Level.ERROR
     */
    public void e(JsonElement json) {
        logger.e(json);
    }

    /**
     * Level.VERBOSE
     */
    public void v(String message) {
        logger.v(message);
    }

    /**
     * Level.INFO
     */
    public void i(String message) {
        logger.i(message);
    }

    /**
     * Level.WARNING
     */
    public void w(String message) {
        logger.w(message);
    }

    /**
     * Level.ERROR
     */
    public void e(String message) {
        logger.e(message);
    }

    /**
     * Level.VERBOSE
     */
    public void v(Throwable throwable) {
        logger.v(throwable);
    }

    /**
     * Level.INFO
     */
    public void i(Throwable throwable) {
        logger.i(throwable);
    }

    /**
     * Level.WARNING
     */
    public void w(Throwable throwable) {
        logger.w(throwable);
    }

    /**
     * Level.ERROR
     */
    public void e(Throwable throwable) {
        logger.e(throwable);
    }

    /**
     * Level.VERBOSE
     */
    public void v(String format, Object... args) {
        logger.v(format, args);
    }

    /**
     * Level.INFO
     */
    public void i(String format, Object... args) {
        logger.i(format, args);
    }

    /**
     * Level.WARNING
     */
    public void w(String format, Object... args) {
        logger.w(format, args);
    }

    /**
     * Level.ERROR
     */
    public void e(String format, Object... args) {
        logger.e(format, args);
    }

    @Deprecated
    public void log(Loggable loggable) {
        logger.log(loggable);
    }

    public void printStackTrace() {
        logger.printStackTrace();
    }

    public Logger createLogger(String module) {
        // A module seen before gets its cached logger back, and the store is left untouched.
        if (loggerMap.get(module) != null) {
            return loggerMap.get(module);
        }

        Level level = getModuleLevel(module);
        ModuleLogger moduleLogger = new ModuleLogger(logger, module);
        moduleLogger.setLevel(level);
        loggerMap.put(module, moduleLogger);

        // Writes the resolved level back under the module name.
        getSave().setInt(module, level.getIntValue());

        return moduleLogger;
    }

    private String getVersionName() {
        // An explicit name comes first. Otherwise the package manager's versionName is used, and
        // "0.0.0" is returned when there is no context or the lookup throws.
        if (versionName != null) {
            return versionName;
        }

        try {
            Context context = getContext();
            if (context != null) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0.0.0";
    }

    private ModuleSave getSave() {
        // The constructor's loop is the first caller, so the store exists before any logger is
        // made.
        if (save == null) {
            save = Save.getInstance().create("log-level");
        }

        return save;
    }

    public void saveAll(List<SaveEntity> saveEntityList) {
        getSave().saveAll(saveEntityList);
    }

    public List<SaveEntity> getAll() {
        List<SaveEntity> saveEntityList = getSave().getAll();
        // A null result from the store becomes an empty list, so callers can iterate without a
        // check.
        if (saveEntityList == null) {
            return new ArrayList<>();
        }

        return saveEntityList;
    }

    public void setModuleLevel(String module, Level level) {
        getSave().setInt(module, level.getIntValue());
    }

    public Level getModuleLevel(String module) {
        int level = getSave().getInt(module);
        // 0 counts as unset. For example, a new module "net" reads 0, so WARNING's int value is
        // stored under "net" and WARNING is returned. Any other value goes through Level.fromInt.
        if (level == 0) {
            getSave().setInt(module, Level.WARNING.getIntValue());
            return Level.WARNING;
        }

        return Level.fromInt(level);
    }

    public void deleteAllLocalLogs() {
        if (logger != null) {
            logger.deleteLogs();
        }
    }

    public String getLibraryName() {
        return "logs";
    }

    public void setFileLogExpirationTime(long time) {
        this.fileLogExpirationTime = time;
    }

    public long getFileLogExpirationTime() {
        return this.fileLogExpirationTime;
    }

}

/*
 * Attaches a file-backed logger to the Logs registry once logging is ready. Each time an activity
 * is created, it registers the FileLog library with LibraryViewer under its group name. It then
 * asks LifeCycleManager to run a callback when the Logs library reaches INITED. That callback
 * starts a file permission check, and the result handler adds a FileLogger unless the registry
 * already holds one. The logger field keeps the single instance this observer builds, so later
 * callbacks reuse it.
 */
package com.brinorix.android.file_log;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.log.Logger;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.permission.singleton.Permissions;

import java.util.List;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    /**
     * Built on the first handler run that finds no FileLogger registered, then reused for every
     * later run.
     */
    private FileLogger logger;

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        // Uses LIB_GROUP_NAME as the key, not LIBRARY_PACKAGE_NAME.
        LibraryViewer.getInstance().add(
                BuildConfig.LIB_GROUP_NAME,
                BuildConfig.LIB_NAME,
                BuildConfig.LIB_VERSION_NAME
        );
        // Deferred until Logs reports INITED, so the handler below can rely on the registry and
        // its expiration setting being available.
        LifeCycleManager.getInstance().wait(
                LifeCycleRequest.create()
                        .wait(Logs.get().getLibraryName(), LifeCycle.INITED)
                        .callback(
                                () -> Permissions.getInstance().checkFilePermission(result -> {
                                    List<Logger> loggers = Logs.get().getLoggers();
                                    // A FileLogger from any source ends the handler early, so this
                                    // path never adds a second file logger.
                                    if (loggers != null && !loggers.isEmpty()) {
                                        for (Logger logger : loggers) {
                                            if (logger instanceof FileLogger) {
                                                return;
                                            }
                                        }
                                    }
                                    // Root directory and retention time are read only when the
                                    // logger is first built; later changes to them do not reach
                                    // this instance.
                                    if (logger == null) {
                                        logger = new FileLogger.Builder()
                                                .rootDir(Files.getInstance().getRootDir())
                                                .storageTime(Logs.get().getFileLogExpirationTime())
                                                .build();
                                    }
                                    // Removing before adding keeps this instance from ever
                                    // appearing in the registry twice.
                                    Logs.get().remove(logger);
                                    Logs.get().add(logger);
                                })
                        )
                        .build()
        );
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}

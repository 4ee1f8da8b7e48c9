/*
 * Attaches a file-backed logger to the Logs registry on behalf of services. On each service
 * creation it registers the FileLog library with LibraryViewer under its group name. It then waits
 * through LifeCycleManager for the Logs library to reach INITED, runs a file permission check, and
 * in the result handler adds a FileLogger unless one is already registered. The single logger this
 * observer builds is kept in a field and reused.
 */
package com.brinorix.android.file_log;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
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

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    /**
     * Created lazily by the first handler run that finds no FileLogger, then kept for reuse.
     */
    private FileLogger logger;

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        // Keyed by LIB_GROUP_NAME rather than the package name.
        LibraryViewer.getInstance().add(
                BuildConfig.LIB_GROUP_NAME,
                BuildConfig.LIB_NAME,
                BuildConfig.LIB_VERSION_NAME
        );
        // Nothing below runs until Logs has reached INITED, since the handler reads its logger
        // list and expiration time.
        LifeCycleManager.getInstance().wait(
                LifeCycleRequest.create()
                        .wait(Logs.get().getLibraryName(), LifeCycle.INITED)
                        .callback(
                                () -> Permissions.getInstance().checkFilePermission(result -> {
                                    List<Logger> loggers = Logs.get().getLoggers();
                                    // Stops if any FileLogger is already registered, whether this
                                    // one or another, so at most one is added here.
                                    if (loggers != null && !loggers.isEmpty()) {
                                        for (Logger logger : loggers) {
                                            if (logger instanceof FileLogger) {
                                                return;
                                            }
                                        }
                                    }
                                    // Files' root directory and Logs' expiration time are captured
                                    // once, at first build.
                                    if (logger == null) {
                                        logger = new FileLogger.Builder()
                                                .rootDir(Files.getInstance().getRootDir())
                                                .storageTime(Logs.get().getFileLogExpirationTime())
                                                .build();
                                    }
                                    // Remove-then-add ensures the registry never holds this logger
                                    // twice.
                                    Logs.get().remove(logger);
                                    Logs.get().add(logger);
                                })
                        )
                        .build()
        );
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}

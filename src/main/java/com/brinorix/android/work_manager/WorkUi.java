/*
 * Display callbacks that WorkManager uses to render the full worker list and the config of a
 * single task, whether it is a live worker or only a stored entity.
 */
package com.brinorix.android.work_manager;

import com.brinorix.android.block.Box;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.worker.Worker;

import java.util.List;

public interface WorkUi {
    void showAllWorks(Box box, List<Worker> list);

    void showWorkConfig(Box box, WorkConfigEntity workConfigEntity);

    void showWorkConfig(Box box, Worker worker);
}

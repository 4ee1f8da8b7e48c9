/*
 * Implements WorkUi by adding a GUI piece to the given box: a list piece for all workers, a detail
 * piece for one worker, or a config piece for a stored entity. Each call hands its work to
 * Executors.tryUi, and the null checks run inside that task, so a null box or item adds nothing.
 */
package com.brinorix.android.work_manager_ui;

import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.work_manager.WorkUi;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.worker.Worker;
import com.brinorix.android.work_manager_ui.work_config.WorkConfigPiece;
import com.brinorix.android.work_manager_ui.work_detail.WorkDetailPiece;
import com.brinorix.android.work_manager_ui.work_list.WorkListPiece;

import java.util.List;

/**
 * Gui界面显示
 */
public class WorkManagerUi implements WorkUi {

    @Override
    public void showAllWorks(Box box,List<Worker> list) {
        Executors.getInstance().tryUi(() -> {
            if (box != null)
                box.add(new WorkListPiece(list));
        });
    }

    @Override
    public void showWorkConfig(Box box, Worker worker) {
        Executors.getInstance().tryUi(() -> {
            if (box != null && worker != null)
                box.add(new WorkDetailPiece(worker));
        });
    }

    /**
     * This overload is chosen by argument type: a stored entity opens the config piece, while the
     * Worker form above opens the detail piece.
     */
    @Override
    public void showWorkConfig(Box box, WorkConfigEntity workConfig) {
        Executors.getInstance().tryUi(() -> {
            if (box != null && workConfig != null)
                box.add(new WorkConfigPiece(workConfig));
        });
    }


}

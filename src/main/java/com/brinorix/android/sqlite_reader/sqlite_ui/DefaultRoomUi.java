/*
 * Displays a database by adding a new DataPiece for it through the executor's tryUi, either to the
 * given box or, when none is given, to the box at index 0.
 */
package com.brinorix.android.sqlite_reader.sqlite_ui;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.sqlite_reader.DatabaseExecutor;
import com.brinorix.android.sqlite_reader.RoomUi;

public class DefaultRoomUi implements RoomUi {
    @Override
    public void showDatabase(Box box, DatabaseExecutor database) {
        Executors.getInstance().tryUi(()->{
            if(box!=null){
                box.add(new DataPiece(database));
            }else{
                Boxes.getInstance().getBox(0).add(new DataPiece(database));
            }
        });
    }
}

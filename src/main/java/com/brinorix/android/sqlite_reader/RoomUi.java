package com.brinorix.android.sqlite_reader;

import com.brinorix.android.block.Box;

/**
 * Presents a database inside the given Box, reading tables, columns and rows through the executor.
 */
public interface RoomUi {

    void showDatabase(Box box, DatabaseExecutor driver);
}

package com.brinorix.android.room;

/**
 * Result of Rooms.createDatabase.
 */
public interface DatabaseCreateCallback<T extends RoomDatabase> {
    void onCreateDaoSuccess(T database);

    void onCreateFailed();
}

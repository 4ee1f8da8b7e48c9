package com.brinorix.android.room;

/**
 * A row with a numeric `id` key. RoomDao.insert writes a generated id back when this one is 0.
 */
public abstract class RoomEntity extends RoomObject {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

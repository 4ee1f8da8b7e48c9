package com.brinorix.android.room;

/**
 * Base of this framework's databases. Rooms opens them; the Room-style `<Name>_Impl` subclass is
 * found by Room through reflection.
 */
public abstract class RoomDatabase extends androidx.room.RoomDatabase {
}

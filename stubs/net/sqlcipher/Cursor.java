package net.sqlcipher;

/**
 * Stand-in for SQLCipher for Android's cursor type (net.zetetic:android-database-sqlcipher
 * 4.5.0); see net.sqlcipher.database.SQLiteDatabase. Rows come from Android's own cursor.
 */
public interface Cursor extends android.database.Cursor {
}

package com.brinorix.android.room;

import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * What Rooms.createDatabase opens: the database class, its file name and, optionally, the
 * directory (else Rooms' root dir) and the migrations to apply.
 */
public class DatabaseRequest<T extends RoomDatabase> {
    private final Class<T> databaseClass;
    private final String name;
    private final String path;
    private final List<Migration> migrations;

    private DatabaseRequest(Builder<T> builder) {
        this.databaseClass = builder.databaseClass;
        this.name = builder.name;
        this.path = builder.path;
        this.migrations = builder.migrations;
    }

    public static <T extends RoomDatabase> Builder<T> create(Class<T> databaseClass) {
        return new Builder<>(databaseClass);
    }

    public Class<T> getDatabaseClass() {
        return databaseClass;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<Migration> getMigrations() {
        return migrations;
    }

    public static class Builder<T extends RoomDatabase> {
        private final Class<T> databaseClass;
        private String name;
        private String path;
        private final List<Migration> migrations = new ArrayList<>();

        private Builder(Class<T> databaseClass) {
            this.databaseClass = databaseClass;
            // The class name is the file name unless name() gives another.
            this.name = databaseClass.getSimpleName();
        }

        public Builder<T> name(String name) {
            this.name = name;
            return this;
        }

        public Builder<T> path(String path) {
            this.path = path;
            return this;
        }

        public Builder<T> migration(Migration migration) {
            migrations.add(migration);
            return this;
        }

        public DatabaseRequest<T> build() {
            return new DatabaseRequest<>(this);
        }
    }
}

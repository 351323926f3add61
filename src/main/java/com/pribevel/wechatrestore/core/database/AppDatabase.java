/*
 * Declares a Room database, schema version 1 and not exported, with one ConvertRecord table whose
 * only column is an id Room generates on insert.
 */
package com.pribevel.wechatrestore.core.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {AppDatabase.ConvertRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    @Entity
    public static class ConvertRecord {
        @PrimaryKey(autoGenerate = true)
        public long id;
    }
}

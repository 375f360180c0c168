/*
 * Room database with six abstract accessors that each return an AppDao; AppDatabase_Impl supplies
 * them and the schema.
 */
package com.soltato.kemer.db;

import androidx.room.RoomDatabase;

import dao.AppDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao listMenuDao();

    public abstract AppDao poiDao();

    public abstract AppDao poiVirtualDao();

    public abstract AppDao addressDao();

    public abstract AppDao attrCatDao();

    public abstract AppDao attrCatListDao();
}

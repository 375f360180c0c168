package com.soltato.kemer.db;

import b1.f_2;

import dao.AppDao;

/**
 * Every accessor returns an AppDao; AppDatabase_Impl caches one per accessor.
 */
public abstract class AppDatabase extends f_2 {
    public abstract AppDao listMenuDao();

    public abstract AppDao poiDao();

    public abstract AppDao poiVirtualDao();

    public abstract AppDao addressDao();

    public abstract AppDao attrCatDao();

    public abstract AppDao attrCatListDao();
}

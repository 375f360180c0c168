/*
 * Builds the Room maps database by hand: a generated AppDatabase_Impl is initialised with a
 * configuration that names FileUtil.databaseName() and whether main-thread queries are allowed.
 */
package app.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

import com.soltato.kemer.db.AppDatabase;
import com.soltato.kemer.db.AppDatabase_Impl;

import app.util.FileUtil;

public final class AppDatabaseHolder {
    /**
     * A new open maps database over FileUtil.databaseName() in the databases folder; the caller
     * closes it.
     */
    public static AppDatabase getDatabase(Context context, boolean allowMainThreadQueries) {
        final AppDatabase database = new AppDatabase_Impl();
        // Each call makes and initialises a new instance and caches nothing, so two calls give two
        // separate databases to close.
        database.init(new DatabaseConfiguration(context, FileUtil.databaseName(), allowMainThreadQueries));
        return database;
    }
}

/*
 * Concrete AppDatabase. createOpenHelper builds a RoomOpenHelper whose delegate creates six
 * tables, four regular and two FTS3, and checks that existing tables match the expected layout; it
 * then wraps the helper in a FrameworkSQLiteOpenHelper. createInvalidationTracker registers the
 * same six tables, plus the FTS3 content shadow tables, for change notification. Each DAO getter
 * lazily creates and caches its own AppDao bound to this database, using a volatile field with
 * double-checked locking so concurrent callers get one instance per getter.
 */
package com.soltato.kemer.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.AppDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each cache field belongs to one getter; volatile makes an instance assigned inside the lock
  // visible to the unlocked reads in other threads.
  public volatile AppDao addressDaoCache;

  public volatile AppDao attrCatDaoCache;

  public volatile AppDao attrCatListDaoCache;

  public volatile AppDao listMenuDaoCache;

  public volatile AppDao poiDaoCache;

  public volatile AppDao poiVirtualDaoCache;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The delegate supplies the table statements for a new database and the expected layout that
    // RoomOpenHelper compares against an existing one.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate() {
      @Override
      public final void createAllTables(final SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps each statement from failing when the table is already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_menu` (`id` INTEGER NOT NULL, `mid` TEXT, `mru` TEXT, `men` TEXT, `mde` TEXT, `mfr` TEXT, `mit` TEXT, `mpt` TEXT, `mes` TEXT, `mja` TEXT, `mko` TEXT, `mzh` TEXT, `primmid` INTEGER, `tid` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `uid` INTEGER, `lang` TEXT, `rp` INTEGER, `cat_id` INTEGER, `desc` TEXT, `descu` TEXT, `fav` INTEGER, `owner` TEXT, `pic_a` TEXT, PRIMARY KEY(`id`))");
        // virtual_points and virtual_addr are FTS3 full-text tables, and SQLite keeps their rows
        // in shadow tables such as virtual_points_content.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category_name` (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds a single row with the schema identity hash; INSERT OR REPLACE
        // with a fixed id replaces that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On open, Room compares this stored hash with the one this code expects, and a mismatch
        // stops the open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f84fe304236d81655b8a7e87712729fa')");
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key, default
        // value and origin; e.g. id is (true, 1), NOT NULL and the first key column, while mru is
        // (false, 0), nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsListMenu = new HashMap<String, TableInfo.Column>(14);
        _columnsListMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsListMenu.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mru", new TableInfo.Column("mru", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("men", new TableInfo.Column("men", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mde", new TableInfo.Column("mde", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mfr", new TableInfo.Column("mfr", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mit", new TableInfo.Column("mit", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mpt", new TableInfo.Column("mpt", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mes", new TableInfo.Column("mes", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mja", new TableInfo.Column("mja", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mko", new TableInfo.Column("mko", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mzh", new TableInfo.Column("mzh", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("primmid", new TableInfo.Column("primmid", "INTEGER", false, 0, null, 1));
        _columnsListMenu.put("tid", new TableInfo.Column("tid", "INTEGER", false, 0, null, 1));
        // No foreign keys or indices are expected, so an existing table that carries an extra
        // index fails the comparison.
        final HashSet _foreignKeysListMenu = new HashSet(0);
        final HashSet _indicesListMenu = new HashSet(0);
        final TableInfo _infoListMenu = new TableInfo("list_menu", _columnsListMenu, _foreignKeysListMenu, _indicesListMenu);
        // TableInfo.read inspects the table actually present in the database file.
        final TableInfo _existingListMenu = TableInfo.read(_db, "list_menu");
        // The first table that differs ends validation, and its failure message carries both
        // layouts; later tables are not checked.
        if (! _infoListMenu.equals(_existingListMenu)) {
          return new RoomOpenHelper.ValidationResult("list_menu(com.soltato.kemer.db.ListMenu).\n"
                  + " Expected:\n" + _infoListMenu + "\n"
                  + " Found:\n" + _existingListMenu, false);
        }
        // In points, title, lat and lng are NOT NULL alongside the key, and all other columns are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(14);
        _columnsPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPoints.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPoints.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsPoints.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsPoints.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        _columnsPoints.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columnsPoints.put("rp", new TableInfo.Column("rp", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsPoints.put("descu", new TableInfo.Column("descu", "TEXT", false, 0, null, 1));
        _columnsPoints.put("fav", new TableInfo.Column("fav", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsPoints.put("pic_a", new TableInfo.Column("pic_a", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPoints = new HashSet(0);
        final HashSet _indicesPoints = new HashSet(0);
        final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(_db, "points");
        if (! _infoPoints.equals(_existingPoints)) {
          return new RoomOpenHelper.ValidationResult("points(com.soltato.kemer.db.Poi).\n"
                  + " Expected:\n" + _infoPoints + "\n"
                  + " Found:\n" + _existingPoints, false);
        }
        // For FTS3 tables only column names are listed; the expected create statement is kept so
        // FtsTableInfo can compare the table options too.
        final HashSet<String> _columnsVirtualPoints = new HashSet<String>(4);
        _columnsVirtualPoints.add("title");
        _columnsVirtualPoints.add("lat");
        _columnsVirtualPoints.add("lng");
        _columnsVirtualPoints.add("uid");
        final FtsTableInfo _infoVirtualPoints = new FtsTableInfo("virtual_points", _columnsVirtualPoints, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        // FtsTableInfo.read gets the existing table's columns and its stored create statement.
        final FtsTableInfo _existingVirtualPoints = FtsTableInfo.read(_db, "virtual_points");
        if (! _infoVirtualPoints.equals(_existingVirtualPoints)) {
          return new RoomOpenHelper.ValidationResult("virtual_points(com.soltato.kemer.db.PoiVirtual).\n"
                  + " Expected:\n" + _infoVirtualPoints + "\n"
                  + " Found:\n" + _existingVirtualPoints, false);
        }
        // lat and lng of virtual_addr are declared REAL NOT NULL only inside the create statement;
        // the column set compares names alone.
        final HashSet<String> _columnsVirtualAddr = new HashSet<String>(4);
        _columnsVirtualAddr.add("addr");
        _columnsVirtualAddr.add("search");
        _columnsVirtualAddr.add("lat");
        _columnsVirtualAddr.add("lng");
        final FtsTableInfo _infoVirtualAddr = new FtsTableInfo("virtual_addr", _columnsVirtualAddr, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        final FtsTableInfo _existingVirtualAddr = FtsTableInfo.read(_db, "virtual_addr");
        if (! _infoVirtualAddr.equals(_existingVirtualAddr)) {
          return new RoomOpenHelper.ValidationResult("virtual_addr(com.soltato.kemer.db.Address).\n"
                  + " Expected:\n" + _infoVirtualAddr + "\n"
                  + " Found:\n" + _existingVirtualAddr, false);
        }
        // In wiki_category_name, id, lang and catid are NOT NULL and title may be null; id alone
        // is the key.
        final HashMap<String, TableInfo.Column> _columnsAttrCat = new HashMap<String, TableInfo.Column>(4);
        _columnsAttrCat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttrCat.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsAttrCat.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        _columnsAttrCat.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysAttrCat = new HashSet(0);
        final HashSet _indicesAttrCat = new HashSet(0);
        final TableInfo _infoAttrCat = new TableInfo("wiki_category_name", _columnsAttrCat, _foreignKeysAttrCat, _indicesAttrCat);
        final TableInfo _existingAttrCat = TableInfo.read(_db, "wiki_category_name");
        if (! _infoAttrCat.equals(_existingAttrCat)) {
          return new RoomOpenHelper.ValidationResult("wiki_category_name(com.soltato.kemer.db.AttrCat).\n"
                  + " Expected:\n" + _infoAttrCat + "\n"
                  + " Found:\n" + _existingAttrCat, false);
        }
        // In wiki_category, all four columns are NOT NULL, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsAttrCatList = new HashMap<String, TableInfo.Column>(4);
        _columnsAttrCatList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttrCatList.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
        _columnsAttrCatList.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsAttrCatList.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysAttrCatList = new HashSet(0);
        final HashSet _indicesAttrCatList = new HashSet(0);
        final TableInfo _infoAttrCatList = new TableInfo("wiki_category", _columnsAttrCatList, _foreignKeysAttrCatList, _indicesAttrCatList);
        final TableInfo _existingAttrCatList = TableInfo.read(_db, "wiki_category");
        if (! _infoAttrCatList.equals(_existingAttrCatList)) {
          return new RoomOpenHelper.ValidationResult("wiki_category(com.soltato.kemer.db.AttrCatList).\n"
                  + " Expected:\n" + _infoAttrCatList + "\n"
                  + " Found:\n" + _existingAttrCatList, false);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    });
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The null-context check comes after the delegate is built; the name may be null, which
    // SQLiteOpenHelper treats as an in-memory database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // FrameworkSQLiteOpenHelper opens the platform SQLite database and forwards create, upgrade
    // and open events to the RoomOpenHelper callbacks.
    return new FrameworkSQLiteOpenHelper(_context, _name, _openHelper);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Each FTS3 table maps to its _content shadow table, so writes that land there are reported as
    // changes to the virtual table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("virtual_points", "virtual_points_content");
    _shadowTablesMap.put("virtual_addr", "virtual_addr_content");
    // There are no database views, so the view map stays empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The six tracked names are the same tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "list_menu","points","virtual_points","virtual_addr","wiki_category_name","wiki_category");
  }

  @Override
  public final AppDao listMenuDao() {
    // The unlocked read is the fast path once the cache is filled; the second null check inside
    // the lock stops two threads that both saw null from creating two instances.
    if (listMenuDaoCache != null) {
      return listMenuDaoCache;
    } else {
      synchronized(this) {
        if(listMenuDaoCache == null) {
          // Each getter builds its own AppDao over this database, so the six getters return six
          // separate objects rather than one shared DAO.
          listMenuDaoCache = new AppDao(this);
        }
        return listMenuDaoCache;
      }
    }
  }

  @Override
  public final AppDao poiDao() {
    // This uses the same double-checked pattern as listMenuDao, with its own cache field.
    if (poiDaoCache != null) {
      return poiDaoCache;
    } else {
      synchronized(this) {
        if(poiDaoCache == null) {
          poiDaoCache = new AppDao(this);
        }
        return poiDaoCache;
      }
    }
  }

  @Override
  public final AppDao poiVirtualDao() {
    if (poiVirtualDaoCache != null) {
      return poiVirtualDaoCache;
    } else {
      synchronized(this) {
        if(poiVirtualDaoCache == null) {
          poiVirtualDaoCache = new AppDao(this);
        }
        return poiVirtualDaoCache;
      }
    }
  }

  @Override
  public final AppDao addressDao() {
    if (addressDaoCache != null) {
      return addressDaoCache;
    } else {
      synchronized(this) {
        if(addressDaoCache == null) {
          addressDaoCache = new AppDao(this);
        }
        return addressDaoCache;
      }
    }
  }

  @Override
  public final AppDao attrCatDao() {
    if (attrCatDaoCache != null) {
      return attrCatDaoCache;
    } else {
      synchronized(this) {
        if(attrCatDaoCache == null) {
          attrCatDaoCache = new AppDao(this);
        }
        return attrCatDaoCache;
      }
    }
  }

  @Override
  public final AppDao attrCatListDao() {
    // The unlocked read here relies on attrCatListDaoCache being volatile to see an instance
    // published by another thread.
    if (attrCatListDaoCache != null) {
      return attrCatListDaoCache;
    } else {
      synchronized(this) {
        if(attrCatListDaoCache == null) {
          attrCatListDaoCache = new AppDao(this);
        }
        return attrCatListDaoCache;
      }
    }
  }
}

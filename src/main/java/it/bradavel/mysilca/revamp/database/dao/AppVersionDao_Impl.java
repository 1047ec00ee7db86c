/*
 * Implements AppVersionDao over a RoomDatabase. insertVersion binds each VersionApp into one
 * INSERT OR REPLACE statement inside a single transaction. getVersion maps the row with id 1 back
 * into a VersionApp, or returns null when no such row exists. The cursor and query are released in
 * a finally block on every path.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.VersionApp;

@SuppressWarnings("unchecked")
public class AppVersionDao_Impl implements AppVersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVersionApp;

  public AppVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVersionApp = new EntityInsertionAdapter<VersionApp>(__db) {
      @Override
      public String createQuery() {
        // Bind order follows this column list: 1 id, 2 version, 3 build, 4 changelog.
        return "INSERT OR REPLACE INTO `versionApp`(`id`,`version`,`build`,`changelog`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VersionApp value) {
        stmt.bindLong(1, value.id);
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        // build is an int, so it is always bound as a number, while version and changelog become
        // NULL when they are null.
        stmt.bindLong(3, value.build);
        if (value.changelog == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.changelog);
        }
      }
    };
  }

  @Override
  public VersionApp getVersion() {
    final String _sql = "SELECT * FROM versionApp WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices come from column names, so the mapping holds whatever column order the table has.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfBuild = _cursor.getColumnIndexOrThrow("build");
      final int _cursorIndexOfChangelog = _cursor.getColumnIndexOrThrow("changelog");
      final VersionApp _result;
      if(_cursor.moveToFirst()) {
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final int _tmpBuild;
        _tmpBuild = _cursor.getInt(_cursorIndexOfBuild);
        final String _tmpChangelog;
        _tmpChangelog = _cursor.getString(_cursorIndexOfChangelog);
        // The constructor takes version, changelog and build, an order that differs from the
        // columns; id is set afterwards on the field.
        _result = new VersionApp(_tmpVersion,_tmpChangelog,_tmpBuild);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertVersion(VersionApp... version) {
    // A single transaction covers all the versions passed in; an exception skips
    // setTransactionSuccessful, so endTransaction rolls back every insert of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVersionApp.insert(version);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Implements AppConfigurationDao over a RoomDatabase. Reads run a RoomSQLiteQuery through a Cursor
 * and map only the first row. Writes bind values into statements that the constructor prepares
 * once, and run them inside a transaction. The constructor builds the insertion adapter and the
 * three shared update statements that the methods reuse. Every method releases its cursor, query
 * or statement in a finally block, so a thrown exception does not leave them held.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Configuration;

@SuppressWarnings("unchecked")
public class AppConfigurationDao_Impl implements AppConfigurationDao {
  /**
   * Database that runs every query and transaction; the adapter and shared statements are built on
   * it as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes Configuration entities with INSERT OR REPLACE; bind() must match the column order
   * declared in its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConfiguration;

  /**
   * Compiled UPDATE that updateToken reuses: it is acquired before use and released after each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceLanguage;

  private final SharedSQLiteStatement __preparedStmtOfSetUrlImageProfile;

  public AppConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfiguration = new EntityInsertionAdapter<Configuration>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indices below: 1 id, 2 tokenFirebase, 3 urlAvatar, 4
        // idDevice, 5 langDevice.
        return "INSERT OR REPLACE INTO `configurations`(`id`,`tokenFirebase`,`urlAvatar`,`idDevice`,`langDevice`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Configuration value) {
        stmt.bindLong(1, value.id);
        // Each nullable string field is checked first, so a null value is stored as SQL NULL
        // through bindNull rather than passed to bindString.
        if (value.tokenFirebase == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tokenFirebase);
        }
        if (value.urlAvatar == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.urlAvatar);
        }
        // idDevice is an int, so it is always bound as a number and never as NULL.
        stmt.bindLong(4, value.idDevice);
        if (value.langDevice == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.langDevice);
        }
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is parameter 1, which updateToken fills before each execution.
        final String _query = "UPDATE configurations SET tokenFirebase = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE configurations SET langDevice = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetUrlImageProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE configurations SET urlAvatar = ? WHERE id = 1";
        return _query;
      }
    };
  }

  @Override
  public Configuration getConfiguration() {
    final String _sql = "SELECT * FROM configurations WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the mapping does not depend on the order SELECT *
      // returns; a missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTokenFirebase = _cursor.getColumnIndexOrThrow("tokenFirebase");
      final int _cursorIndexOfUrlAvatar = _cursor.getColumnIndexOrThrow("urlAvatar");
      final int _cursorIndexOfIdDevice = _cursor.getColumnIndexOrThrow("idDevice");
      final int _cursorIndexOfLangDevice = _cursor.getColumnIndexOrThrow("langDevice");
      final Configuration _result;
      // Only the first row is mapped, and when no row has id 1 the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpTokenFirebase;
        _tmpTokenFirebase = _cursor.getString(_cursorIndexOfTokenFirebase);
        final int _tmpIdDevice;
        _tmpIdDevice = _cursor.getInt(_cursorIndexOfIdDevice);
        final String _tmpLangDevice;
        _tmpLangDevice = _cursor.getString(_cursorIndexOfLangDevice);
        // The constructor takes tokenFirebase, idDevice and langDevice in that order; id and
        // urlAvatar are then set directly on the fields.
        _result = new Configuration(_tmpTokenFirebase,_tmpIdDevice,_tmpLangDevice);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.urlAvatar = _cursor.getString(_cursorIndexOfUrlAvatar);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is released in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDeviceLanguageFromDb() {
    final String _sql = "SELECT langDevice FROM configurations WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Column 0 is langDevice, the only selected column; both a missing row and a stored NULL
      // yield null.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public String getTokenFirebaseFromDb() {
    final String _sql = "SELECT tokenFirebase FROM configurations WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public int getIdDevice() {
    final String _sql = "SELECT idDevice FROM configurations WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // With no row the result is 0, so a caller cannot tell a missing configuration from a stored
      // idDevice of 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertConfiguration(Configuration... configuration) {
    // All the configurations passed in are written in one transaction; if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfiguration.insert(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToken(String token) {
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    __db.beginTransaction();
    try {
      if (token == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, token);
      }
      // The affected-row count is ignored; if no row has id 1, nothing changes and no error is
      // raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public void updateDeviceLanguage(String lang) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceLanguage.acquire();
    __db.beginTransaction();
    try {
      // A null language is written as SQL NULL, which clears the stored value.
      if (lang == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, lang);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceLanguage.release(_stmt);
    }
  }

  @Override
  public void setUrlImageProfile(String url) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUrlImageProfile.acquire();
    __db.beginTransaction();
    try {
      // A null url is bound as NULL, so passing null erases the stored avatar URL.
      if (url == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, url);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUrlImageProfile.release(_stmt);
    }
  }
}

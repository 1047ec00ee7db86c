/*
 * Carries out the EventContinentDao queries on the RoomDatabase passed to the constructor. Inserts
 * use one cached INSERT OR REPLACE adapter, and the full wipe reuses one shared DELETE statement.
 * deleteContinent compiles a fresh statement on every call, because its IN list needs one
 * placeholder per id passed. Writes run in transactions that commit only after reaching
 * setTransactionSuccessful. Reads close their cursor and release their pooled query in finally
 * blocks.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.EventContinents;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class EventContinentDao_Impl implements EventContinentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEventContinents;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public EventContinentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventContinents = new EntityInsertionAdapter<EventContinents>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here, so continent_id is stored exactly as given, including 0 and -1.
        return "INSERT OR REPLACE INTO `eventContinents`(`continent_id`,`continent_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventContinents value) {
        // The primitive id is bound directly; a null name binds SQL NULL because bindString does
        // not accept null.
        stmt.bindLong(1, value.continent_id);
        if (value.continent_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.continent_name);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM eventContinents";
        return _query;
      }
    };
  }

  @Override
  public void insertEventContinent(final EventContinents... eventContinents) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventContinents.insert(eventContinents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public void deleteContinent(final List<Integer> id) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text depends on the list size, so it is built per call. Example: ids [1, 3] give
    // "... NOT IN (?,?)". An empty list gives NOT IN (), which SQLite treats as true, so every row
    // except -1 is deleted.
    _stringBuilder.append("DELETE FROM eventContinents WHERE continent_id <> -1 AND continent_id NOT");
    _stringBuilder.append(" IN (");
    // A null list throws NullPointerException here, before anything is compiled.
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : id) {
      // A null element binds SQL NULL. By SQL NOT IN rules, a NULL in the list makes the test
      // unknown for every unlisted row, so no row is deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are numbered from 1 in list order.
      _argIndex ++;
    }
    // The delete runs in its own transaction and commits only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventContinents> getEventContinents() {
    final String _sql = "SELECT * FROM eventContinents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfContinentId = _cursor.getColumnIndexOrThrow("continent_id");
      final int _cursorIndexOfContinentName = _cursor.getColumnIndexOrThrow("continent_name");
      final List<EventContinents> _result = new ArrayList<EventContinents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventContinents _item;
        final int _tmpContinent_id;
        _tmpContinent_id = _cursor.getInt(_cursorIndexOfContinentId);
        final String _tmpContinent_name;
        _tmpContinent_name = _cursor.getString(_cursorIndexOfContinentName);
        // Both columns go through the EventContinents constructor; a NULL name comes back as null.
        _item = new EventContinents(_tmpContinent_id,_tmpContinent_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getIdContinents() {
    final String _sql = "SELECT continent_id FROM eventContinents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // The only selected column is at index 0. A NULL id becomes a null element instead of 0,
        // which is why the list holds Integer.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getIdContinentsWithoutFirstElement() {
    // Same read as getIdContinents, except the WHERE clause drops the -1 row. That row is excluded
    // by its value, not by its position in the table.
    final String _sql = "SELECT continent_id FROM eventContinents WHERE continent_id <> -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

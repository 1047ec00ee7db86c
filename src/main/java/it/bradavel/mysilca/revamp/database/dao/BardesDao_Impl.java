/*
 * Stores and reads rows of the bardes table through the RoomDatabase passed to the constructor.
 * Inserts go through one insertion adapter that writes every column with INSERT OR REPLACE.
 * Emptying the table reuses one shared DELETE statement, and both reads build Bardes objects from
 * a cursor column by column. Each write runs in its own transaction, which commits only once
 * setTransactionSuccessful is reached, so an exception rolls it back. Each read closes its cursor
 * and releases its pooled query in a finally block.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Bardes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BardesDao_Impl implements BardesDao {
  /**
   * All statements compile against this database and all transactions run on it; the adapter and
   * the shared statement below use it too.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertBardes call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBardes;

  /**
   * Holds the DELETE statement so emptyTable can acquire and release it instead of compiling it on
   * every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public BardesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBardes = new EntityInsertionAdapter<Bardes>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Bardes whose id is still 0 is written
        // without an explicit id and SQLite assigns one. Any other id is written as given, and
        // under INSERT OR REPLACE it replaces a row that clashes with it.
        return "INSERT OR REPLACE INTO `bardes`(`id`,`ship_code`,`company`,`address`,`zip`,`city`,`state`,`country`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bardes value) {
        // Placeholder numbers follow the INSERT column order. The primitive id is bound directly,
        // while each String below binds SQL NULL when it is null, because bindString does not
        // accept null.
        stmt.bindLong(1, value.id);
        if (value.ship_code == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ship_code);
        }
        if (value.company == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.company);
        }
        if (value.address == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.address);
        }
        if (value.zip == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.zip);
        }
        if (value.city == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.state);
        }
        if (value.country == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.country);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bardes";
        return _query;
      }
    };
  }

  @Override
  public void insertBardes(final Bardes... bardes) {
    // The whole varargs array is written in one transaction. Either every entity is stored, or, if
    // an insert throws before setTransactionSuccessful, none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBardes.insert(bardes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // The statement is acquired before the transaction and released in the finally block, so the
    // shared statement is handed back even when the delete throws.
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
  public List<Bardes> getAllBardes() {
    final String _sql = "SELECT * FROM bardes";
    // The query has no bind arguments. The pooled query object is released only after the cursor
    // is closed, in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfShipCode = _cursor.getColumnIndexOrThrow("ship_code");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      // The list is sized to the row count, so an empty table gives an empty list rather than
      // null.
      final List<Bardes> _result = new ArrayList<Bardes>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bardes _item;
        final String _tmpShip_code;
        _tmpShip_code = _cursor.getString(_cursorIndexOfShipCode);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        // The constructor takes the seven text columns in table order; id is set afterwards
        // because the constructor does not take it. A column stored as NULL comes back from
        // getString as null.
        _item = new Bardes(_tmpShip_code,_tmpCompany,_tmpAddress,_tmpZip,_tmpCity,_tmpState,_tmpCountry);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Bardes getBardesById(final int id) {
    final String _sql = "SELECT * FROM bardes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id fills the query's only placeholder as a long.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfShipCode = _cursor.getColumnIndexOrThrow("ship_code");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final Bardes _result;
      // Only the first matching row is read. When nothing matches, the method returns null rather
      // than throwing, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final String _tmpShip_code;
        _tmpShip_code = _cursor.getString(_cursorIndexOfShipCode);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result = new Bardes(_tmpShip_code,_tmpCompany,_tmpAddress,_tmpZip,_tmpCity,_tmpState,_tmpCountry);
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
}

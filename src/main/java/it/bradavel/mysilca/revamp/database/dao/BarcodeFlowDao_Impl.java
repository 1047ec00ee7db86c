/*
 * Implements BarcodeFlowDao over a RoomDatabase. The constructor prepares an insertion adapter and
 * a reusable DELETE statement, writes run inside transactions, and reads map cursor rows onto
 * BarcodeFlow fields. Both read paths build each BarcodeFlow with its no-argument constructor and
 * then assign all five fields. Every cursor, query and shared statement is released in a finally
 * block.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BarcodeFlowDao_Impl implements BarcodeFlowDao {
  private final RoomDatabase __db;

  /**
   * Adapter that runs INSERT OR REPLACE for BarcodeFlow rows, binding the columns in the order its
   * query declares.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBarcodeFlow;

  /**
   * Compiled DELETE shared by emptyTable calls; it is acquired and released on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public BarcodeFlowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarcodeFlow = new EntityInsertionAdapter<BarcodeFlow>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a flow whose id is still 0 is inserted with
        // a NULL id rather than a literal 0.
        return "INSERT OR REPLACE INTO `barcodeFlow`(`id`,`type`,`image`,`text`,`type_indirect`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BarcodeFlow value) {
        // The id is bound as a plain number even when it is 0; the nullif in the SQL is what
        // converts it.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        // image, text and type_indirect may be null, and in that case they are bound as SQL NULL.
        if (value.image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.image);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        if (value.type_indirect == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type_indirect);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM barcodeFlow";
        return _query;
      }
    };
  }

  @Override
  public void insertFlow(BarcodeFlow... flows) {
    // All the flows passed in share one transaction, so one failing insert rolls back the whole
    // call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBarcodeFlow.insert(flows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BarcodeFlow> getFlows() {
    final String _sql = "SELECT * FROM barcodeFlow";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfTypeIndirect = _cursor.getColumnIndexOrThrow("type_indirect");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<BarcodeFlow> _result = new ArrayList<BarcodeFlow>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final BarcodeFlow _item;
        _item = new BarcodeFlow();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.type_indirect = _cursor.getString(_cursorIndexOfTypeIndirect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BarcodeFlow getFlow(int type) {
    final String _sql = "SELECT * FROM barcodeFlow WHERE type = ?";
    // One argument slot, filled with type at index 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfTypeIndirect = _cursor.getColumnIndexOrThrow("type_indirect");
      final BarcodeFlow _result;
      // Only the first matching row is mapped, and with no ORDER BY any other rows of the same
      // type are skipped in no set order; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new BarcodeFlow();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.type_indirect = _cursor.getString(_cursorIndexOfTypeIndirect);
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
  public void emptyTable() {
    // The statement is taken before the transaction and given back after endTransaction, so the
    // next emptyTable call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyTable.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; if an exception skips setTransactionSuccessful, endTransaction rolls
      // the delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }
}

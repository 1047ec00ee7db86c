/*
 * Implements RecentSearchDao through Room. Each call inserts its searches in one transaction. The
 * list is read back as bare strings sorted by timestamp. The table is cleared through a reusable
 * shared statement. No method removes older entries by itself, so rows accumulate until emptyTable
 * runs.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.RecentSearch;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RecentSearchDao_Impl implements RecentSearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRecentSearch;

  /**
   * Reuses one compiled DELETE. acquire hands it out, and release must follow so the next caller
   * can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public RecentSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentSearch = new EntityInsertionAdapter<RecentSearch>(__db) {
      @Override
      public String createQuery() {
        // nullif turns the id 0 of a new RecentSearch into NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `recentSearch`(`id`,`search`,`timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearch value) {
        // An id of 0 becomes NULL through nullif in the SQL, so a new search gets a fresh id; any
        // other id is stored as given.
        stmt.bindLong(1, value.id);
        if (value.search == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.search);
        }
        stmt.bindLong(3, value.timestamp);
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recentSearch";
        return _query;
      }
    };
  }

  @Override
  public void insertItem(RecentSearch... recentSearches) {
    __db.beginTransaction();
    try {
      // OR ABORT makes a clashing id throw, and the transaction then rolls back every search
      // inserted by this call.
      __insertionAdapterOfRecentSearch.insert(recentSearches);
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
      // Released in finally after the transaction ends, so the shared statement is returned even
      // if the delete throws.
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public List<String> getAllRecentSearch() {
    final String _sql = "SELECT search FROM recentSearch ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // There is no DISTINCT, so a search stored twice appears twice. Rows with equal timestamps
      // have no fixed order.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

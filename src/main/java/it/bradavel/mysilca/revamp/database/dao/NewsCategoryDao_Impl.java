/*
 * Maps NewsCategory objects to and from the newsCategory table through the RoomDatabase passed to
 * the constructor. The constructor prepares two reusable objects: an insertion adapter that writes
 * rows with INSERT OR REPLACE, and a shared DELETE statement that emptyTable borrows and returns.
 * Each write runs in its own database transaction. Each read builds a fresh list from a cursor, so
 * no state carries between calls beyond these two prepared objects.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class NewsCategoryDao_Impl implements NewsCategoryDao {
  private final RoomDatabase __db;

  /**
   * Replaces any existing row that conflicts with the new one on a key or unique constraint, so
   * re-inserting a known category overwrites its name.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewsCategory;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public NewsCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsCategory = new EntityInsertionAdapter<NewsCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `newsCategory`(`category_id`,`category_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsCategory value) {
        stmt.bindLong(1, value.category_id);
        if (value.category_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.category_name);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newsCategory";
        return _query;
      }
    };
  }

  @Override
  public void insertNewsCategory(NewsCategory... newsCategories) {
    // If any element fails, setTransactionSuccessful is never reached and endTransaction rolls
    // back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsCategory.insert(newsCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategories(List<Integer> categoriesID) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Keeps the row with category_id -1 and every listed id. For example, [3, 5] deletes ids 1 and
    // 4 but keeps -1, 3 and 5. An empty list gives NOT IN (), which SQLite treats as true, so
    // every row except -1 goes.
    _stringBuilder.append("DELETE FROM newsCategory WHERE category_id <> -1 AND category_id NOT IN (");
    final int _inputSize = categoriesID.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _query = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
    int _argIndex = 1;
    // Each element binds to the next placeholder in list order. A null element binds NULL, which
    // makes NOT IN unknown for every unlisted row, so nothing is deleted.
    for (Integer _item : categoriesID) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // The statement is taken before the transaction and given back in finally, even when the
    // delete throws.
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
  public List<NewsCategory> getNewsCategories() {
    final String _sql = "SELECT * FROM newsCategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final List<NewsCategory> _result = new ArrayList<NewsCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsCategory _item;
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpCategory_name;
        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        _item = new NewsCategory(_tmpCategory_id,_tmpCategory_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

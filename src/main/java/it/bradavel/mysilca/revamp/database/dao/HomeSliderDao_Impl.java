/*
 * Stores and reads homeSlider rows through the RoomDatabase passed to the constructor. Inserts use
 * one cached INSERT OR REPLACE adapter, and emptyTable reuses one shared DELETE statement. Both
 * reads create a HomeSlider with its no-argument constructor and fill each field from the cursor.
 * Writes run in transactions that commit only after setTransactionSuccessful is reached. Reads
 * close their cursor and release their pooled query in finally blocks.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.HomeSlider;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class HomeSliderDao_Impl implements HomeSliderDao {
  /**
   * All statements compile against this database and all transactions run on it; the adapter and
   * shared statement use it too.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertSlider call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHomeSlider;

  /**
   * Holds the DELETE statement so emptyTable can acquire and release it instead of compiling it on
   * every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public HomeSliderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeSlider = new EntityInsertionAdapter<HomeSlider>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id_internal of 0 into NULL, so a slide without one gets a value
        // assigned by SQLite. The separate id and id_lang columns are stored as given, 0 included.
        return "INSERT OR REPLACE INTO `homeSlider`(`id_internal`,`type`,`video_id`,`image`,`id`,`id_lang`,`link_ext`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeSlider value) {
        // Positions follow the INSERT column list: id_internal 1, type 2, video_id 3, image 4, id
        // 5, id_lang 6, link_ext 7. The int fields bind directly, and each String binds SQL NULL
        // when it is null.
        stmt.bindLong(1, value.id_internal);
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.video_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.video_id);
        }
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image);
        }
        stmt.bindLong(5, value.id);
        stmt.bindLong(6, value.id_lang);
        if (value.link_ext == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.link_ext);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM homeSlider";
        return _query;
      }
    };
  }

  @Override
  public void insertSlider(final HomeSlider... sliders) {
    // All slides in the array are written in one transaction; an exception before
    // setTransactionSuccessful rolls back every one of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeSlider.insert(sliders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // The statement is acquired before the transaction and released in the finally block, so it
    // returns to the shared holder even if the delete throws.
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
  public HomeSlider getHomeSlider(final int id) {
    // Filters on id_internal, so a caller passing the value of the id column will not find the
    // row.
    final String _sql = "SELECT * FROM homeSlider WHERE id_internal = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before any row is read; a missing column throws.
      final int _cursorIndexOfIdInternal = _cursor.getColumnIndexOrThrow("id_internal");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfLinkExt = _cursor.getColumnIndexOrThrow("link_ext");
      final HomeSlider _result;
      // Only the first matching row is read. With no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new HomeSlider();
        _result.id_internal = _cursor.getInt(_cursorIndexOfIdInternal);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.video_id = _cursor.getString(_cursorIndexOfVideoId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.id_lang = _cursor.getInt(_cursorIndexOfIdLang);
        _result.link_ext = _cursor.getString(_cursorIndexOfLinkExt);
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
  public List<HomeSlider> getHomeSliders() {
    final String _sql = "SELECT * FROM homeSlider";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdInternal = _cursor.getColumnIndexOrThrow("id_internal");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfLinkExt = _cursor.getColumnIndexOrThrow("link_ext");
      // The list is sized to the row count, so an empty table yields an empty list. With no ORDER
      // BY, rows arrive in whatever order SQLite returns them.
      final List<HomeSlider> _result = new ArrayList<HomeSlider>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeSlider _item;
        _item = new HomeSlider();
        _item.id_internal = _cursor.getInt(_cursorIndexOfIdInternal);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.video_id = _cursor.getString(_cursorIndexOfVideoId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.id_lang = _cursor.getInt(_cursorIndexOfIdLang);
        _item.link_ext = _cursor.getString(_cursorIndexOfLinkExt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

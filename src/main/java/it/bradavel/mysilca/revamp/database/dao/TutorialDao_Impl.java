/*
 * Implements TutorialDao on the tutorials table of a RoomDatabase. Writes use an
 * EntityInsertionAdapter or a SharedSQLiteStatement built once in the constructor, except
 * deleteVideos, which compiles its statement on each call. Each write runs in its own transaction,
 * and that transaction is committed only if the statement completes. Reads bind their arguments to
 * a RoomSQLiteQuery and map each cursor row to a Tutorial by column name. They close the cursor
 * and release the query in a finally block, so a failure while mapping still frees both. The main
 * video is found by idPlaylist -1 in both its read and its delete.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Tutorial;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TutorialDao_Impl implements TutorialDao {
  /**
   * Database that every statement and query runs on; it also owns the transactions begun and ended
   * around each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertTutorial call; it holds the insert SQL and the binding of
   * a Tutorial's fields to its placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTutorial;

  /**
   * Shared statement for deleteMainVideo: acquire hands out a compiled statement and release must
   * return it, which deleteMainVideo does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMainVideo;

  public TutorialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTutorial = new EntityInsertionAdapter<Tutorial>(__db) {
      @Override
      public String createQuery() {
        // A tutorial with an existing id is rewritten whole, including its idPlaylist.
        return "INSERT OR REPLACE INTO `tutorials`(`id`,`id_lang`,`title`,`description`,`code`,`thumb`,`idPlaylist`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholder indexes follow the column order of createQuery, from 1 for id to 7 for
      // idPlaylist. Int fields are bound as long, and a null String is bound with bindNull so the
      // column stores SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Tutorial value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_lang);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.code == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.code);
        }
        if (value.thumb == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumb);
        }
        stmt.bindLong(7, value.idPlaylist);
      }
    };
    // The query takes no arguments, so one compiled statement can be shared between calls.
    this.__preparedStmtOfDeleteMainVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tutorials WHERE idPlaylist = -1";
        return _query;
      }
    };
  }

  /**
   * All given tutorials are inserted in one transaction. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the earlier rows too. Called
   * with no tutorials, the transaction commits with nothing written.
   */
  @Override
  public void insertTutorial(Tutorial... tutorials) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTutorial.insert(tutorials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMainVideo() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMainVideo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMainVideo.release(_stmt);
    }
  }

  /**
   * The statement is compiled on each call because its placeholder count follows ids.size(). A
   * null id is bound as NULL; a NOT IN list holding NULL matches no row in SQLite, so such a call
   * deletes nothing.
   */
  @Override
  public void deleteVideos(List<Integer> ids) {
    // One placeholder per id, so the SQL is built on each call: 3 ids give "NOT IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tutorials WHERE id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Bind indexes start at 1, as SQLite numbers its parameters: with ids [4, 9], 4 is bound at
    // index 1 and 9 at index 2.
    int _argIndex = 1;
    for (Integer _item : ids) {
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

  /**
   * Reads at most one row: if several rows have idPlaylist -1, only the first one returned is
   * mapped and the rest are ignored.
   */
  @Override
  public Tutorial getMainVideo() {
    final String _sql = "SELECT * FROM tutorials WHERE idPlaylist = -1";
    // The second argument is the bind count, here 0; acquire may hand back a pooled query, which
    // release in the finally block puts back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the mapping does not depend on the column order of SELECT *.
      // getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfIdPlaylist = _cursor.getColumnIndexOrThrow("idPlaylist");
      final Tutorial _result;
      // Null until an update has stored the main video.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // For a NULL value, getInt on the int columns gives 0, while the String columns keep NULL
        // as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        final int _tmpIdPlaylist;
        _tmpIdPlaylist = _cursor.getInt(_cursorIndexOfIdPlaylist);
        _result = new Tutorial(_tmpId,_tmpId_lang,_tmpTitle,_tmpDescription,_tmpCode,_tmpThumb,_tmpIdPlaylist);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by id and returns null when no row has that id.
   */
  @Override
  public Tutorial getTutorial(int id) {
    final String _sql = "SELECT * FROM tutorials WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfIdPlaylist = _cursor.getColumnIndexOrThrow("idPlaylist");
      final Tutorial _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        final int _tmpIdPlaylist;
        _tmpIdPlaylist = _cursor.getInt(_cursorIndexOfIdPlaylist);
        _result = new Tutorial(_tmpId,_tmpId_lang,_tmpTitle,_tmpDescription,_tmpCode,_tmpThumb,_tmpIdPlaylist);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the playlist in cursor order. It gives an empty list, never null, when
   * the playlist has no rows.
   */
  @Override
  public List<Tutorial> getVideoOfPlaylist(int idPlaylist) {
    final String _sql = "SELECT * FROM tutorials WHERE idPlaylist = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPlaylist);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfIdPlaylist = _cursor.getColumnIndexOrThrow("idPlaylist");
      // The cursor's row count sizes the list up front, one entry per row.
      final List<Tutorial> _result = new ArrayList<Tutorial>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final Tutorial _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        final int _tmpIdPlaylist;
        _tmpIdPlaylist = _cursor.getInt(_cursorIndexOfIdPlaylist);
        _item = new Tutorial(_tmpId,_tmpId_lang,_tmpTitle,_tmpDescription,_tmpCode,_tmpThumb,_tmpIdPlaylist);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

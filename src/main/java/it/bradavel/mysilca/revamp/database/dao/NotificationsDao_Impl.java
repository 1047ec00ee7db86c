/*
 * Stores and reads app notifications in the notifications table through a Room database. The
 * constructor builds one insert adapter and three reusable write statements. Each write method
 * runs in its own transaction, commits only after the statement finishes, and returns any borrowed
 * statement in a finally block. Reads build a pooled query, map the cursor rows into objects, then
 * close the cursor and release the query in finally. The read column doubles as a marker: 0 means
 * unread, and setNotificationRead writes a caller-given timestamp into it, which the unread count
 * depends on.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Notification;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NotificationsDao_Impl implements NotificationsDao {
  /**
   * Database that every statement and transaction below is bound to; set once by the constructor
   * and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Shared insert adapter; its INSERT OR REPLACE means a notification whose id already exists
   * overwrites the stored row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotification;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotification;

  private final SharedSQLiteStatement __preparedStmtOfSetNotificationRead;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications`(`id`,`title`,`short`,`text`,`sent`,`read`,`delete`,`type`,`idItem`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Binding order must match the placeholder order in createQuery: id is 1, title 2 and so
        // on up to idItem at 9. String fields bind SQL NULL when the Java value is null, and int
        // fields are bound directly.
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value._short == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value._short);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        stmt.bindLong(5, value.sent);
        stmt.bindLong(6, value.read);
        stmt.bindLong(7, value.delete);
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.idItem);
      }
    };
    // Prepared once and reused by emptyTable; acquire hands out the compiled statement and release
    // gives it back.
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetNotificationRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new read value and the second the row id;
        // setNotificationRead binds them in that order.
        final String _query = "UPDATE notifications SET read =? WHERE id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertNotification(Notification... notification) {
    // All notifications passed in go in one transaction. If any insert throws, endTransaction
    // rolls back because setTransactionSuccessful was not reached, so none are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notification);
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
      // Released after the transaction ends, even when the delete throws, so the shared statement
      // is free for the next call.
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public void deleteNotification(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotification.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // An id with no matching row deletes nothing and raises no error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotification.release(_stmt);
    }
  }

  @Override
  public List<Notification> getAllNotificationsFromDb() {
    // Rows whose delete flag is not 0 are hidden, and the highest sent values come first; e.g.
    // sent values 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM notifications WHERE `delete` = 0 ORDER BY sent DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if any named column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfShort = _cursor.getColumnIndexOrThrow("short");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("sent");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIdItem = _cursor.getColumnIndexOrThrow("idItem");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpShort;
        _tmpShort = _cursor.getString(_cursorIndexOfShort);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final int _tmpSent;
        _tmpSent = _cursor.getInt(_cursorIndexOfSent);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        final int _tmpDelete;
        _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpIdItem;
        _tmpIdItem = _cursor.getInt(_cursorIndexOfIdItem);
        _item = new Notification(_tmpId,_tmpTitle,_tmpShort,_tmpText,_tmpSent,_tmpRead,_tmpDelete,_tmpType,_tmpIdItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int numNotificationNotRead() {
    final String _sql = "SELECT count(*) FROM notifications WHERE read = 0 AND `delete` = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row even when nothing matches, so the 0 fallback only covers an empty
      // cursor.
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
  public void setNotificationRead(int id, int timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNotificationRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The timestamp is stored in read, so any nonzero timestamp takes the row out of the unread
      // count, while passing 0 would count it as unread again. E.g. setNotificationRead(7, 1234)
      // runs UPDATE notifications SET read = 1234 WHERE id = 7.
      _stmt.bindLong(_argIndex, timestamp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNotificationRead.release(_stmt);
    }
  }
}

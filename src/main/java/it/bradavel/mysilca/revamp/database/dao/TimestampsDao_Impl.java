/*
 * Keeps the update timestamps for each kind of content in one SQLite row. The insert only creates
 * that row, each setter overwrites one column of id 1, and each single-value getter reads one
 * column back as an int. Setters and the reset use shared compiled statements that are acquired,
 * run inside a transaction and released in finally; getters acquire a pooled query and close its
 * cursor in finally. An update made before row 1 exists matches nothing and is lost, so
 * insertTimestamps has to run first for stored values to persist.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Timestamps;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the timestamps table. Every getter and update works on the single row with id 1.
 */
@SuppressWarnings("unchecked")
public class TimestampsDao_Impl implements TimestampsDao {
  /**
   * Database whose transactions wrap every write and whose query method runs every read.
   */
  private final RoomDatabase __db;

  /**
   * Binds the eight columns of one Timestamps in the order of the column list in its INSERT OR
   * IGNORE.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTimestamps;

  /**
   * One shared statement per setter. Each is compiled once and reused across calls, handed out by
   * acquire and taken back by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampHomeSlider;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampProducts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampEvents;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampNews;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampTutorials;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampArchiveOrders;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampBarcode;

  /**
   * Resets five columns in a single statement, so they change together or not at all.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetTimestampsForChangeDeviceLanguage;

  public TimestampsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimestamps = new EntityInsertionAdapter<Timestamps>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: when the row with this id already exists the insert does nothing, so the
        // stored timestamps are kept.
        return "INSERT OR IGNORE INTO `timestamps`(`id`,`news`,`events`,`barcode`,`archiveOrders`,`home`,`tutorials`,`products`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Timestamps value) {
        // The bind positions follow the column list, not the field order of Timestamps: news is 2
        // and products is 8. Moving a column in the SQL needs the same move here.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.news);
        stmt.bindLong(3, value.events);
        stmt.bindLong(4, value.barcode);
        stmt.bindLong(5, value.archiveOrders);
        stmt.bindLong(6, value.home);
        stmt.bindLong(7, value.tutorials);
        stmt.bindLong(8, value.products);
      }
    };
    // Each setter query targets only id 1; a row with any other id is never updated.
    this.__preparedStmtOfUpdateTimestampHomeSlider = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET home = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET products = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET events = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET news = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampTutorials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET tutorials = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampArchiveOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET archiveOrders = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampBarcode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET barcode = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfResetTimestampsForChangeDeviceLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE timestamps SET home = 0, products = 0, events = 0, news = 0, tutorials = 0 WHERE id = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertTimestamps(Timestamps... timestamps) {
    __db.beginTransaction();
    try {
      // Inserting id 1 creates the row. A repeat with the same id leaves the stored values as they
      // were.
      __insertionAdapterOfTimestamps.insert(timestamps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimestampHomeSlider(int timestamp) {
    // Acquired before the transaction and released after it ends, so the statement goes back to
    // its shared slot even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampHomeSlider.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bound as a long. Example: 42 sets home to 42 on row 1. If that row is absent, the update
      // matches nothing and raises no error, because the affected-row count is not checked.
      _stmt.bindLong(_argIndex, timestamp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampHomeSlider.release(_stmt);
    }
  }

  @Override
  public void updateTimestampProducts(int timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampProducts.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Only the products column changes; the other columns of row 1 keep their values.
      _stmt.bindLong(_argIndex, timestamp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampProducts.release(_stmt);
    }
  }

  @Override
  public void updateTimestampEvents(int timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampEvents.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Setting the same value twice in a row leaves the row unchanged but still runs a full
      // transaction.
      _stmt.bindLong(_argIndex, timestamp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampEvents.release(_stmt);
    }
  }

  @Override
  public void updateTimestampNews(int timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampNews.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The value replaces the stored one outright, and a number smaller than the previous one is
      // written as well.
      _stmt.bindLong(_argIndex, timestamp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampNews.release(_stmt);
    }
  }

  @Override
  public void updateTimestampTutorials(int timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampTutorials.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Example: 7 followed by getTimestampTutorials() returns 7, provided row 1 exists.
      _stmt.bindLong(_argIndex, timestamp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampTutorials.release(_stmt);
    }
  }

  @Override
  public void updateTimestampArchiveOrders(String timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampArchiveOrders.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null string is bound as SQL NULL rather than passed to bindString. Any other text is
      // bound unchanged.
      if (timestamp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, timestamp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampArchiveOrders.release(_stmt);
    }
  }

  @Override
  public void updateTimestampBarcode(String timestamp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampBarcode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Same text binding as the archive setter, and getTimestampBarcode reads the column back
      // with getInt.
      if (timestamp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, timestamp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampBarcode.release(_stmt);
    }
  }

  @Override
  public void resetTimestampsForChangeDeviceLanguage() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetTimestampsForChangeDeviceLanguage.acquire();
    __db.beginTransaction();
    try {
      // Runs with no bound arguments. Because the five columns change inside the transaction, a
      // failure leaves all of them as they were.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetTimestampsForChangeDeviceLanguage.release(_stmt);
    }
  }

  @Override
  public List<Timestamps> getTimestamps() {
    final String _sql = "SELECT * FROM timestamps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, so the mapping does not depend on the column order of
      // SELECT *.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNews = _cursor.getColumnIndexOrThrow("news");
      final int _cursorIndexOfEvents = _cursor.getColumnIndexOrThrow("events");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfArchiveOrders = _cursor.getColumnIndexOrThrow("archiveOrders");
      final int _cursorIndexOfHome = _cursor.getColumnIndexOrThrow("home");
      final int _cursorIndexOfTutorials = _cursor.getColumnIndexOrThrow("tutorials");
      final int _cursorIndexOfProducts = _cursor.getColumnIndexOrThrow("products");
      // Empty until createTimestampsTable has stored the row.
      final List<Timestamps> _result = new ArrayList<Timestamps>(_cursor.getCount());
      // Unlike the single-value getters, this reads every row, not only id 1. With just row 1
      // stored, the list has one element.
      while(_cursor.moveToNext()) {
        final Timestamps _item;
        // Timestamps has only the default constructor, so every column is set on the fields.
        _item = new Timestamps();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.news = _cursor.getInt(_cursorIndexOfNews);
        _item.events = _cursor.getInt(_cursorIndexOfEvents);
        _item.barcode = _cursor.getInt(_cursorIndexOfBarcode);
        _item.archiveOrders = _cursor.getInt(_cursorIndexOfArchiveOrders);
        _item.home = _cursor.getInt(_cursorIndexOfHome);
        _item.tutorials = _cursor.getInt(_cursorIndexOfTutorials);
        _item.products = _cursor.getInt(_cursorIndexOfProducts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTimestampHomeSlider() {
    // WHERE id = 1 yields at most one row, so only the first row of the cursor is read.
    final String _sql = "SELECT home FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // No row yet gives 0, the value that asks the server for everything.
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
  public int getTimestampProducts() {
    final String _sql = "SELECT products FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Example: after updateTimestampProducts(42) this returns 42, and before row 1 exists it
      // returns 0.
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
  public int getTimestampEvents() {
    final String _sql = "SELECT events FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // moveToFirst is false only on an empty cursor, meaning row 1 is absent, and then 0 is
      // returned.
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
  public int getTimestampNews() {
    final String _sql = "SELECT news FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Column 0 is the only selected column, news.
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
  public int getTimestampTutorials() {
    final String _sql = "SELECT tutorials FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The value read is whatever the last tutorials setter or the reset wrote, and the reset
      // writes 0.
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
  public int getTimestampArchiveOrders() {
    final String _sql = "SELECT archiveOrders FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The setter takes text, but this getter reads the column as an int through getInt.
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
  public int getTimestampBarcode() {
    final String _sql = "SELECT barcode FROM timestamps WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Reads column 0, barcode, which the reset leaves untouched.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}

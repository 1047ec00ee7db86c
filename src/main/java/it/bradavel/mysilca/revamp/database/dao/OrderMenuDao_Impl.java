/*
 * Runs the home-menu queries against the itemMenuHome table. The constructor prepares an insert
 * adapter and a reusable counter-update statement, each write runs in its own transaction, and the
 * two reads map cursor rows back into ItemMenuHome objects. increaseSectionVisit raises numClick,
 * and both reads sort on numClick descending, so a visit can move an entry up in the next read.
 * The fixed and dynamic reads differ only in the fixedItem value they filter on.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OrderMenuDao_Impl implements OrderMenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfItemMenuHome;

  private final SharedSQLiteStatement __preparedStmtOfIncreaseSectionVisit;

  public OrderMenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemMenuHome = new EntityInsertionAdapter<ItemMenuHome>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entry built without an id is not stored
        // under key 0. Any other id is kept and, through OR REPLACE, overwrites the row with that
        // id.
        return "INSERT OR REPLACE INTO `itemMenuHome`(`id`,`icon`,`title`,`sectionLink`,`numClick`,`fixedItem`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemMenuHome value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.icon);
        // title is bound as a number, like icon, so both columns hold integer values rather than
        // text.
        stmt.bindLong(3, value.title);
        if (value.sectionLink == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sectionLink);
        }
        stmt.bindLong(5, value.numClick);
        final int _tmp;
        // fixedItem is stored as 1 for true and 0 for false; the reads' fixedItem = 0 and
        // fixedItem = 1 filters rely on this mapping.
        _tmp = value.fixedItem ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfIncreaseSectionVisit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE itemMenuHome SET numClick = numClick+1 WHERE sectionLink =?";
        return _query;
      }
    };
  }

  @Override
  public void insertItem(List<ItemMenuHome> listItems) {
    // The whole list goes in one transaction: either every item is written or, if one throws, none
    // are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemMenuHome.insert(listItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void increaseSectionVisit(String link) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseSectionVisit.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null link binds SQL NULL, and sectionLink = NULL is never true, so the call then updates
      // no row.
      if (link == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, link);
      }
      // Only rows whose sectionLink equals the link gain one; e.g. numClick 4 becomes 5, and
      // several rows sharing the link all rise.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncreaseSectionVisit.release(_stmt);
    }
  }

  @Override
  public List<ItemMenuHome> getMenuHomeItemsDynamic() {
    // Only non-fixed entries are returned, with the most-clicked one first.
    final String _sql = "SELECT * FROM itemMenuHome WHERE fixedItem = 0 ORDER BY numClick DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSectionLink = _cursor.getColumnIndexOrThrow("sectionLink");
      final int _cursorIndexOfNumClick = _cursor.getColumnIndexOrThrow("numClick");
      final int _cursorIndexOfFixedItem = _cursor.getColumnIndexOrThrow("fixedItem");
      final List<ItemMenuHome> _result = new ArrayList<ItemMenuHome>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemMenuHome _item;
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        final String _tmpSectionLink;
        _tmpSectionLink = _cursor.getString(_cursorIndexOfSectionLink);
        final boolean _tmpFixedItem;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixedItem);
        // Any nonzero stored value counts as fixed.
        _tmpFixedItem = _tmp != 0;
        // The constructor takes only icon, title, link and the fixed flag, so id and numClick are
        // read from the row and assigned to the fields afterwards.
        _item = new ItemMenuHome(_tmpIcon,_tmpTitle,_tmpSectionLink,_tmpFixedItem);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpNumClick;
        _tmpNumClick = _cursor.getInt(_cursorIndexOfNumClick);
        _item.numClick = _tmpNumClick;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ItemMenuHome> getMenuHomeItemsFixed() {
    // Same mapping as getMenuHomeItemsDynamic, but restricted to entries stored with fixedItem 1.
    final String _sql = "SELECT * FROM itemMenuHome WHERE fixedItem = 1 ORDER BY numClick DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSectionLink = _cursor.getColumnIndexOrThrow("sectionLink");
      final int _cursorIndexOfNumClick = _cursor.getColumnIndexOrThrow("numClick");
      final int _cursorIndexOfFixedItem = _cursor.getColumnIndexOrThrow("fixedItem");
      final List<ItemMenuHome> _result = new ArrayList<ItemMenuHome>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemMenuHome _item;
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        final String _tmpSectionLink;
        _tmpSectionLink = _cursor.getString(_cursorIndexOfSectionLink);
        final boolean _tmpFixedItem;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixedItem);
        _tmpFixedItem = _tmp != 0;
        _item = new ItemMenuHome(_tmpIcon,_tmpTitle,_tmpSectionLink,_tmpFixedItem);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpNumClick;
        _tmpNumClick = _cursor.getInt(_cursorIndexOfNumClick);
        _item.numClick = _tmpNumClick;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

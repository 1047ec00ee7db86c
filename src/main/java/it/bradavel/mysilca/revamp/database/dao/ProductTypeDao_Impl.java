/*
 * Implements ProductTypeDao on SQLite through Room. Inserts and keep-list deletes run inside a
 * transaction on the shared RoomDatabase. Each read acquires a pooled query, walks a cursor and
 * maps rows into ProductType, CategoryListItem, SerieItem or a plain title. Every cursor and
 * pooled query is released in a finally block, so an exception while mapping still frees them.
 * Booleans are written as 1 and 0 and read back as true for any non-zero value, and reads sorted
 * by index_list keep that order in the returned lists.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProductTypeDao_Impl implements ProductTypeDao {
  /**
   * Database shared by every method: its transactions wrap the writes and its query method runs
   * the reads.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binder that fills it from one ProductType;
   * insertType passes whole arrays through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProductType;

  public ProductTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductType = new EntityInsertionAdapter<ProductType>(__db) {
      @Override
      public String createQuery() {
        // Bind positions must follow this column list, so position 5 is parent and 9 is
        // index_list. OR REPLACE removes a stored row with the same id and writes the new one, so
        // sending a category again overwrites all of its columns.
        return "INSERT OR REPLACE INTO `productTypes`(`id`,`id_lang`,`title`,`image`,`parent`,`is_series`,`image_banner`,`by_use_series`,`index_list`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductType value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_lang);
        // bindString does not accept null, so a null title, image or banner is stored as SQL NULL
        // instead.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image);
        }
        stmt.bindLong(5, value.parent);
        // Booleans are stored as 1 and 0.
        final int _tmp;
        _tmp = value.is_series ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.image_banner == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.image_banner);
        }
        final int _tmp_1;
        _tmp_1 = value.by_use_series ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.index_list);
      }
    };
  }

  @Override
  public void insertType(ProductType... productTypes) {
    // The transaction makes an array insert all-or-nothing. If any row fails, endTransaction runs
    // without setTransactionSuccessful and rolls back the rows this call already wrote.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductType.insert(productTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProductTypes(List<Integer> ids) {
    // One placeholder per id, so the SQL is built on each call: 3 ids give "NOT IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM productTypes WHERE id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled only after the SQL is complete, so the placeholder count equals ids.size() and
    // every bind index below is in range.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds NULL. A NOT IN list that holds NULL is never true in SQL, so in that case
      // no row is deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Example: ids [4, 7] delete every category whose id is neither 4 nor 7, in one transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductType> getParentCategories() {
    final String _sql = "SELECT * FROM productTypes WHERE parent = 0 ORDER BY index_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. The indexes
      // are looked up once by name before the loop, so the mapping does not depend on the column
      // order of SELECT *.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfParent = _cursor.getColumnIndexOrThrow("parent");
      final int _cursorIndexOfIsSeries = _cursor.getColumnIndexOrThrow("is_series");
      final int _cursorIndexOfImageBanner = _cursor.getColumnIndexOrThrow("image_banner");
      final int _cursorIndexOfByUseSeries = _cursor.getColumnIndexOrThrow("by_use_series");
      final int _cursorIndexOfIndexList = _cursor.getColumnIndexOrThrow("index_list");
      // Sized from the row count. The list is empty, not null, when no top-level category exists.
      final List<ProductType> _result = new ArrayList<ProductType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductType _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImage_banner;
        _tmpImage_banner = _cursor.getString(_cursorIndexOfImageBanner);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final boolean _tmpIs_series;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSeries);
        // Any non-zero stored value reads as true, not only 1.
        _tmpIs_series = _tmp != 0;
        final boolean _tmpBy_use_series;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfByUseSeries);
        _tmpBy_use_series = _tmp_1 != 0;
        final int _tmpIndex_list;
        _tmpIndex_list = _cursor.getInt(_cursorIndexOfIndexList);
        // The constructor takes image_banner before parent, unlike the column order.
        _item = new ProductType(_tmpId,_tmpId_lang,_tmpTitle,_tmpImage,_tmpImage_banner,_tmpParent,_tmpIs_series,_tmpBy_use_series,_tmpIndex_list);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to Room's pool happen even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryListItem> getChildCategories(int id) {
    // The aliases match the field names of CategoryListItem, which is filled through those public
    // fields below.
    final String _sql = "SELECT id AS idCategory, image AS imageCategory, title AS titleCategory FROM productTypes WHERE parent = ? ORDER BY index_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: id 3 returns only the direct children of category 3, not deeper descendants,
    // ordered by index_list. A leaf category gives an empty list.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdCategory = _cursor.getColumnIndexOrThrow("idCategory");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfTitleCategory = _cursor.getColumnIndexOrThrow("titleCategory");
      final List<CategoryListItem> _result = new ArrayList<CategoryListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryListItem _item;
        _item = new CategoryListItem();
        final int _tmpIdCategory;
        _tmpIdCategory = _cursor.getInt(_cursorIndexOfIdCategory);
        _item.idCategory = _tmpIdCategory;
        final String _tmpImageCategory;
        _tmpImageCategory = _cursor.getString(_cursorIndexOfImageCategory);
        _item.imageCategory = _tmpImageCategory;
        final String _tmpTitleCategory;
        _tmpTitleCategory = _cursor.getString(_cursorIndexOfTitleCategory);
        _item.titleCategory = _tmpTitleCategory;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getTitleOfCategory(int id) {
    final String _sql = "SELECT title FROM productTypes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Returns null both when no category has this id and when its title is NULL.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public List<SerieItem> getListOfSeries() {
    // Matches rows whose is_series was bound as 1 by the insert adapter. The aliases map id and
    // title onto the fields of SerieItem.
    final String _sql = "SELECT id AS idCategory, title AS titleCategory FROM productTypes WHERE is_series = 1 ORDER BY index_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdCategory = _cursor.getColumnIndexOrThrow("idCategory");
      final int _cursorIndexOfTitleCategory = _cursor.getColumnIndexOrThrow("titleCategory");
      final List<SerieItem> _result = new ArrayList<SerieItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SerieItem _item;
        _item = new SerieItem();
        final int _tmpIdCategory;
        _tmpIdCategory = _cursor.getInt(_cursorIndexOfIdCategory);
        _item.idCategory = _tmpIdCategory;
        final String _tmpTitleCategory;
        _tmpTitleCategory = _cursor.getString(_cursorIndexOfTitleCategory);
        _item.titleCategory = _tmpTitleCategory;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Implements ProductUseDao through Room. Inserts and the keep-list delete run in transactions on
 * the shared RoomDatabase, and the read maps each row of productUses into a ProductUse through its
 * four-argument constructor. The delete SQL is rebuilt on each call with one placeholder per id.
 * Cursors and pooled queries are released in finally blocks.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.ProductUse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProductUseDao_Impl implements ProductUseDao {
  private final RoomDatabase __db;

  /**
   * Binds id, id_lang, title and image in the column order of the INSERT OR REPLACE, so a use
   * whose id is already stored overwrites that row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProductUse;

  public ProductUseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductUse = new EntityInsertionAdapter<ProductUse>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `productUses`(`id`,`id_lang`,`title`,`image`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductUse value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_lang);
        // bindString does not accept null, so a null title or image is stored as SQL NULL.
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
      }
    };
  }

  @Override
  public void insertUse(ProductUse... productUses) {
    // One transaction covers the whole array, so a failure on any element rolls back the elements
    // this call inserted before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductUse.insert(productUses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProductUses(List<Integer> ids) {
    // One placeholder per id, so the SQL is built on each call: 3 ids give "NOT IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM productUses WHERE id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null entry puts NULL in the NOT IN list, which is then never true, so the delete removes
      // nothing.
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
  public List<ProductUse> getListProductUses() {
    final String _sql = "SELECT * FROM productUses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      // The list is empty, never null, when the table has no rows. A NULL title or image reads
      // back as null.
      final List<ProductUse> _result = new ArrayList<ProductUse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductUse _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item = new ProductUse(_tmpId,_tmpId_lang,_tmpTitle,_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}

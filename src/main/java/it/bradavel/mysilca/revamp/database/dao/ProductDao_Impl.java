/*
 * Reads and writes rows of the products table through Room. insertProduct flattens a Product into
 * seventeen columns: its lists become JSON text through Converters, and its embedded Category and
 * DetailsProduct become plain columns. getProduct turns a row back into a Product the same way.
 * The list queries return light ProductListItem rows, and getVideosOfProduct and
 * getProductsWithUse return stored JSON text unparsed. Every write runs in a transaction that
 * commits only if setTransactionSuccessful is reached, and every read closes its cursor and
 * releases its query in finally. The update and delete-all statements are built once and borrowed
 * with acquire and release.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductsWithUse;
import it.bradavel.mysilca.revamp.network.response.PairIds;
import it.bradavel.mysilca.revamp.network.response.products.Category;
import it.bradavel.mysilca.revamp.network.response.products.DetailsProduct;
import it.bradavel.mysilca.revamp.network.response.products.Gallery;
import it.bradavel.mysilca.revamp.network.response.products.Manual;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the products table. The list queries join each product with the productTypes row
 * of its category, whose title becomes titleCategory.
 */
@SuppressWarnings("unchecked")
public class ProductDao_Impl implements ProductDao {
  /**
   * The database that runs every statement and query here and that opens and ends their
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Product to the seventeen placeholders of an INSERT OR REPLACE: a row that clashes
   * with an existing one on a key or unique column replaces it instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProduct;

  /**
   * Reused for every updatePriority call: acquired, bound, run, then released.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePriority;

  /**
   * Reused for every emptyTable call.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  /**
   * Sets up the insertion adapter and the two shared statements once, so later calls only bind and
   * run them.
   */
  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // The embedded Category and DetailsProduct fill the last seven columns.
        return "INSERT OR REPLACE INTO `products`(`id`,`id_lang`,`title`,`subTitle`,`mainImage`,`videos`,`manuals`,`gallery`,`usesAssociated`,`index_list`,`idCategory`,`idLangCategory`,`informations`,`features`,`technical`,`faq`,`cutterReferences`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions follow the column order in createQuery, so a column added or moved
      // there must be bound at the same position here. Every nullable string gets bindNull instead
      // of being passed as null to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_lang);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.subTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.subTitle);
        }
        if (value.mainImage == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mainImage);
        }
        // The lists are stored as JSON text made by Converters.
        final String _tmp;
        // Each list goes through its own Converters method, and getProduct reads it back with the
        // matching inverse; a null result is stored as SQL NULL.
        _tmp = Converters.fromArrayList(value.videos);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.manualProductToString(value.manuals);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.galleryProductToString(value.gallery);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.usesAssociatedToString(value.usesAssociated);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        // index_list is a primitive int, so it is bound directly; it is the value that
        // updatePriority changes and getChildProducts sorts by.
        stmt.bindLong(10, value.index_list);
        final Category _tmpCategory = value.category;
        // A null Category writes NULL to both category columns, and getProduct turns two NULLs
        // back into a null Category; such a product also drops out of every join with
        // productTypes.
        if(_tmpCategory != null) {
          stmt.bindLong(11, _tmpCategory.getIdCategory());
          stmt.bindLong(12, _tmpCategory.getIdLangCategory());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        final DetailsProduct _tmpDetailsProduct = value.detailsProduct;
        // A DetailsProduct whose five fields are all null writes the same five NULLs as a missing
        // one, so getProduct returns it as null detailsProduct, not as an empty object.
        if(_tmpDetailsProduct != null) {
          if (_tmpDetailsProduct.getInformations() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpDetailsProduct.getInformations());
          }
          if (_tmpDetailsProduct.getFeatures() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpDetailsProduct.getFeatures());
          }
          if (_tmpDetailsProduct.getTechnical() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpDetailsProduct.getTechnical());
          }
          if (_tmpDetailsProduct.getFaq() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpDetailsProduct.getFaq());
          }
          if (_tmpDetailsProduct.getCutterReferences() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpDetailsProduct.getCutterReferences());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    // Two parameters: 1 is the new index_list, 2 is the product id.
    this.__preparedStmtOfUpdatePriority = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE products SET index_list =? WHERE id =?";
        return _query;
      }
    };
    // Deletes every row of products and touches no other table.
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM products";
        return _query;
      }
    };
  }

  /**
   * All products of the call go in one transaction: if any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back the whole batch. With no arguments, the transaction
   * just commits nothing.
   */
  @Override
  public void insertProduct(Product... products) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePriority(Integer priority, Integer mId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriority.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null priority stores NULL in index_list, and getChildProducts sorts NULL before any
      // number.
      if (priority == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, priority);
      }
      _argIndex = 2;
      // A null mId binds NULL, and id = NULL is never true in SQL, so then no row changes.
      if (mId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, mId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it returns to the shared slot only once
      // the transaction has ended, even when running it throws.
      __preparedStmtOfUpdatePriority.release(_stmt);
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
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public void deleteProducts(List<Integer> ids) {
    // One placeholder per id, so the SQL is built on each call: 3 ids give "NOT IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM products WHERE id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order from index 1, matching the placeholders one to one; a null id
    // makes NOT IN yield NULL for every id not listed, so then no row is deleted.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled outside the transaction; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Product getProduct(int id) {
    final String _sql = "SELECT * FROM products WHERE id = ?";
    // A pooled query with one argument slot, given back to the pool by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so a table lacking one of them throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("subTitle");
      final int _cursorIndexOfMainImage = _cursor.getColumnIndexOrThrow("mainImage");
      final int _cursorIndexOfVideos = _cursor.getColumnIndexOrThrow("videos");
      final int _cursorIndexOfManuals = _cursor.getColumnIndexOrThrow("manuals");
      final int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
      final int _cursorIndexOfUsesAssociated = _cursor.getColumnIndexOrThrow("usesAssociated");
      final int _cursorIndexOfIndexList = _cursor.getColumnIndexOrThrow("index_list");
      final int _cursorIndexOfIdCategory = _cursor.getColumnIndexOrThrow("idCategory");
      final int _cursorIndexOfIdLangCategory = _cursor.getColumnIndexOrThrow("idLangCategory");
      final int _cursorIndexOfInformations = _cursor.getColumnIndexOrThrow("informations");
      final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
      final int _cursorIndexOfTechnical = _cursor.getColumnIndexOrThrow("technical");
      final int _cursorIndexOfFaq = _cursor.getColumnIndexOrThrow("faq");
      final int _cursorIndexOfCutterReferences = _cursor.getColumnIndexOrThrow("cutterReferences");
      final Product _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        final String _tmpMainImage;
        _tmpMainImage = _cursor.getString(_cursorIndexOfMainImage);
        // Each JSON column goes back through the Converters inverse of the method that
        // insertProduct used on it.
        final ArrayList<String> _tmpVideos;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVideos);
        _tmpVideos = Converters.fromString(_tmp);
        final ArrayList<Manual> _tmpManuals;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfManuals);
        _tmpManuals = Converters.stringToManualProduct(_tmp_1);
        final ArrayList<Gallery> _tmpGallery;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = Converters.stringToGalleryProduct(_tmp_2);
        final ArrayList<PairIds> _tmpUsesAssociated;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUsesAssociated);
        _tmpUsesAssociated = Converters.stringToUsesAssociated(_tmp_3);
        final int _tmpIndex_list;
        _tmpIndex_list = _cursor.getInt(_cursorIndexOfIndexList);
        // An embedded object is rebuilt only when at least one of its columns is non-null;
        // otherwise the field is left null.
        final Category _tmpCategory;
        // If only one category column holds a value, the other still reads through getInt, which
        // gives 0 for NULL: idCategory 5 with NULL idLangCategory gives a Category of 5 and 0.
        if (! (_cursor.isNull(_cursorIndexOfIdCategory) && _cursor.isNull(_cursorIndexOfIdLangCategory))) {
          _tmpCategory = new Category();
          final int _tmpIdCategory;
          _tmpIdCategory = _cursor.getInt(_cursorIndexOfIdCategory);
          _tmpCategory.setIdCategory(_tmpIdCategory);
          final int _tmpIdLangCategory;
          _tmpIdLangCategory = _cursor.getInt(_cursorIndexOfIdLangCategory);
          _tmpCategory.setIdLangCategory(_tmpIdLangCategory);
        }  else  {
          _tmpCategory = null;
        }
        final DetailsProduct _tmpDetailsProduct;
        if (! (_cursor.isNull(_cursorIndexOfInformations) && _cursor.isNull(_cursorIndexOfFeatures) && _cursor.isNull(_cursorIndexOfTechnical) && _cursor.isNull(_cursorIndexOfFaq) && _cursor.isNull(_cursorIndexOfCutterReferences))) {
          _tmpDetailsProduct = new DetailsProduct();
          final String _tmpInformations;
          _tmpInformations = _cursor.getString(_cursorIndexOfInformations);
          _tmpDetailsProduct.setInformations(_tmpInformations);
          final String _tmpFeatures;
          _tmpFeatures = _cursor.getString(_cursorIndexOfFeatures);
          _tmpDetailsProduct.setFeatures(_tmpFeatures);
          final String _tmpTechnical;
          _tmpTechnical = _cursor.getString(_cursorIndexOfTechnical);
          _tmpDetailsProduct.setTechnical(_tmpTechnical);
          final String _tmpFaq;
          _tmpFaq = _cursor.getString(_cursorIndexOfFaq);
          _tmpDetailsProduct.setFaq(_tmpFaq);
          final String _tmpCutterReferences;
          _tmpCutterReferences = _cursor.getString(_cursorIndexOfCutterReferences);
          _tmpDetailsProduct.setCutterReferences(_tmpCutterReferences);
        }  else  {
          _tmpDetailsProduct = null;
        }
        // The constructor takes its arguments in a different order from the columns: category
        // comes after mainImage, and detailsProduct after gallery.
        _result = new Product(_tmpId,_tmpId_lang,_tmpTitle,_tmpSubTitle,_tmpMainImage,_tmpCategory,_tmpVideos,_tmpManuals,_tmpGallery,_tmpDetailsProduct,_tmpUsesAssociated,_tmpIndex_list);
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
  public List<ProductListItem> getProducts(List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The two-table FROM with the equality in WHERE acts as an inner join, so a product with a
    // NULL or unmatched idCategory is dropped.
    _stringBuilder.append("SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND products.idCategory = productTypes.id");
    final String _sql = _stringBuilder.toString();
    // One bound argument per id; the query text has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdProduct = _cursor.getColumnIndexOrThrow("idProduct");
      final int _cursorIndexOfImageProduct = _cursor.getColumnIndexOrThrow("imageProduct");
      final int _cursorIndexOfTitleProduct = _cursor.getColumnIndexOrThrow("titleProduct");
      final int _cursorIndexOfTitleCategory = _cursor.getColumnIndexOrThrow("titleCategory");
      // The list is sized to the row count up front; an empty cursor gives an empty list, never
      // null.
      final List<ProductListItem> _result = new ArrayList<ProductListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductListItem _item;
        _item = new ProductListItem();
        final int _tmpIdProduct;
        _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
        _item.idProduct = _tmpIdProduct;
        final String _tmpImageProduct;
        _tmpImageProduct = _cursor.getString(_cursorIndexOfImageProduct);
        _item.imageProduct = _tmpImageProduct;
        final String _tmpTitleProduct;
        _tmpTitleProduct = _cursor.getString(_cursorIndexOfTitleProduct);
        _item.titleProduct = _tmpTitleProduct;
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
  public List<ProductListItem> getProductsForSearch(String title) {
    final String _sql = "SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.title LIKE ? AND products.idCategory = productTypes.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdProduct = _cursor.getColumnIndexOrThrow("idProduct");
      final int _cursorIndexOfImageProduct = _cursor.getColumnIndexOrThrow("imageProduct");
      final int _cursorIndexOfTitleProduct = _cursor.getColumnIndexOrThrow("titleProduct");
      final int _cursorIndexOfTitleCategory = _cursor.getColumnIndexOrThrow("titleCategory");
      final List<ProductListItem> _result = new ArrayList<ProductListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductListItem _item;
        _item = new ProductListItem();
        final int _tmpIdProduct;
        _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
        _item.idProduct = _tmpIdProduct;
        final String _tmpImageProduct;
        _tmpImageProduct = _cursor.getString(_cursorIndexOfImageProduct);
        _item.imageProduct = _tmpImageProduct;
        final String _tmpTitleProduct;
        _tmpTitleProduct = _cursor.getString(_cursorIndexOfTitleProduct);
        _item.titleProduct = _tmpTitleProduct;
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
  public List<String> getTermsForSearch() {
    // UNION merges the titles of products, news and events and removes duplicates across all
    // three, so a title shared by a product and a news item appears once; if any title is NULL,
    // the list holds one null.
    final String _sql = "SELECT DISTINCT title FROM products UNION SELECT DISTINCT title FROM news UNION SELECT DISTINCT title FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query has a single column, so index 0 is the title.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductListItem> getChildProducts(int id) {
    final String _sql = "SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.idCategory = ? AND products.idCategory = productTypes.id ORDER BY products.index_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdProduct = _cursor.getColumnIndexOrThrow("idProduct");
      final int _cursorIndexOfImageProduct = _cursor.getColumnIndexOrThrow("imageProduct");
      final int _cursorIndexOfTitleProduct = _cursor.getColumnIndexOrThrow("titleProduct");
      final int _cursorIndexOfTitleCategory = _cursor.getColumnIndexOrThrow("titleCategory");
      final List<ProductListItem> _result = new ArrayList<ProductListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductListItem _item;
        _item = new ProductListItem();
        final int _tmpIdProduct;
        _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
        _item.idProduct = _tmpIdProduct;
        final String _tmpImageProduct;
        _tmpImageProduct = _cursor.getString(_cursorIndexOfImageProduct);
        _item.imageProduct = _tmpImageProduct;
        final String _tmpTitleProduct;
        _tmpTitleProduct = _cursor.getString(_cursorIndexOfTitleProduct);
        _item.titleProduct = _tmpTitleProduct;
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
  public String getVideosOfProduct(int id) {
    final String _sql = "SELECT videos FROM products WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // The JSON text as stored, e.g. ["ytid1","ytid2"]; null when the product is missing.
      if(_cursor.moveToFirst()) {
        // Also null when the row exists but its videos column is NULL; the caller has to parse the
        // text itself.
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
  public List<ProductsWithUse> getProductsWithUse() {
    // The test compares the text exactly: a row holding '[]' is left out, and so is a NULL column,
    // since NULL <> '[]' gives NULL and not true.
    final String _sql = "SELECT id, usesAssociated FROM products WHERE usesAssociated <> '[]' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsesAssociated = _cursor.getColumnIndexOrThrow("usesAssociated");
      final List<ProductsWithUse> _result = new ArrayList<ProductsWithUse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductsWithUse _item;
        _item = new ProductsWithUse();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpUsesAssociated;
        _tmpUsesAssociated = _cursor.getString(_cursorIndexOfUsesAssociated);
        _item.usesAssociated = _tmpUsesAssociated;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

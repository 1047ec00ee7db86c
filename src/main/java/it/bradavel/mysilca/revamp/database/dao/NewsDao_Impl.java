/*
 * Reads and writes News objects in the news table through the RoomDatabase given to the
 * constructor, which also prepares an INSERT OR REPLACE adapter and a shared DELETE statement. On
 * the way in, each News is flattened into 17 bound columns: plain fields directly, the files and
 * gallery lists as strings through Converters, and the nested Geo as three columns. The read
 * methods reverse that mapping row by row, rebuilding the lists with Converters and creating a Geo
 * only when one of its columns holds a value. Writes each run in their own transaction, and reads
 * close their cursor and release their pooled query in a finally block.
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
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.revamp.network.response.Geo;

import java.util.ArrayList;
import java.util.List;

/**
 * The row-to-News mapping is repeated in getListOfNews, getNews and getNewsForSearch. The insert
 * query's column order must match bind indexes 1 to 17, so a column change has to touch all of
 * these places.
 */
public class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;

  /**
   * A row that conflicts on a key or unique constraint is replaced whole, so fields absent from
   * the new News, such as a null geo, become NULL instead of keeping the old values.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNews;

  /**
   * Reused by every emptyTable call; each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNews = new EntityInsertionAdapter<News>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `news`(`id`,`id_lang`,`category_id`,`category_name`,`publish_date_formatted`,`publish_date_timestamp`,`title`,`content`,`thumb_image`,`big_image`,`youtube_code`,`status`,`files`,`gallery`,`latitude`,`longitude`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        // Indexes follow the column order of the query above. id, id_lang, category_id and status
        // are ints, so they are bound without a null check.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_lang);
        stmt.bindLong(3, value.category_id);
        if (value.category_name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category_name);
        }
        if (value.publish_date_formatted == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.publish_date_formatted);
        }
        // The timestamp is a String and is bound as text; getListOfNews orders rows by this stored
        // value.
        if (value.publish_date_timestamp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.publish_date_timestamp);
        }
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content);
        }
        if (value.thumb_image == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumb_image);
        }
        if (value.big_image == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.big_image);
        }
        if (value.youtube_code == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.youtube_code);
        }
        stmt.bindLong(12, value.status);
        final String _tmp;
        // files and gallery are each turned into one String by Converters before binding; a null
        // result stores NULL in that column.
        _tmp = Converters.fileModelListToString(value.files);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.galleryModelListToString(value.gallery);
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        // Geo fills columns 15 to 17. The statement is reused for every element of a batch, so
        // binding all three explicitly, including NULLs when geo is null, stops one News's
        // location carrying over to the next.
        final Geo _tmpGeo = value.geo;
        if (_tmpGeo != null) {
          if (_tmpGeo.latitude == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpGeo.latitude);
          }
          if (_tmpGeo.longitude == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpGeo.longitude);
          }
          if (_tmpGeo.address == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpGeo.address);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news";
        return _query;
      }
    };
  }

  @Override
  public void insertNews(News... news) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole varargs array. A failure on any element skips
      // setTransactionSuccessful, and endTransaction then rolls back the rows already written.
      __insertionAdapterOfNews.insert(news);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // Acquired before the try and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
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
  public void deleteNews(List<Integer> newsID) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Unlike the category delete, no id is exempt. An empty list yields NOT IN (), which SQLite
    // treats as true, so the whole table is cleared.
    _stringBuilder.append("DELETE FROM news WHERE id NOT IN (");
    final int _inputSize = newsID.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _query = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
    int _argIndex = 1;
    // Elements bind to the placeholders in list order. [4, 7] deletes every row except ids 4 and
    // 7. [4, null] deletes nothing, because the NULL leaves NOT IN unknown for every unlisted row.
    for (Integer _item : newsID) {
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
  public List<News> getListOfNews() {
    // Newest first by the stored timestamp. SQLite sorts NULLs lowest, so rows without a timestamp
    // come last.
    final String _sql = "SELECT * FROM news ORDER BY publish_date_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if any of the 17 columns is missing, and the finally block still cleans up.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfPublishDateFormatted = _cursor.getColumnIndexOrThrow("publish_date_formatted");
      final int _cursorIndexOfPublishDateTimestamp = _cursor.getColumnIndexOrThrow("publish_date_timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
      final int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
      final int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      // getCount sizes the list to the row count; an empty table gives an empty list, never null.
      final List<News> _result = new ArrayList<News>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final News _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpCategory_name;
        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpPublish_date_formatted;
        _tmpPublish_date_formatted = _cursor.getString(_cursorIndexOfPublishDateFormatted);
        final String _tmpPublish_date_timestamp;
        _tmpPublish_date_timestamp = _cursor.getString(_cursorIndexOfPublishDateTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpThumb_image;
        _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
        final String _tmpBig_image;
        _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
        final String _tmpYoutube_code;
        _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final ArrayList<FileModel> _tmpFiles;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        // The stored strings go back through Converters, reversing the calls in bind; whatever the
        // converter returns for a NULL column becomes the list on the News.
        _tmpFiles = Converters.stringToFileModelList(_tmp_1);
        final ArrayList<GalleryModel> _tmpGallery;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = Converters.stringToGalleryModelList(_tmp_2);
        final Geo _tmpGeo;
        // A Geo is built only if latitude, longitude or address is non-NULL. Latitude "45.1" with
        // the other two NULL gives a Geo with null longitude and address. Three NULLs give geo =
        // null, so a stored Geo whose fields were all null reads back as null.
        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress))) {
          _tmpGeo = new Geo();
          _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
          _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
          _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
        }  else  {
          _tmpGeo = null;
        }
        // The arguments are positional: swapping two String arguments, such as title and content,
        // would compile and silently mix fields, so their order must follow the News constructor.
        _item = new News(_tmpId,_tmpId_lang,_tmpCategory_id,_tmpCategory_name,_tmpPublish_date_formatted,_tmpPublish_date_timestamp,_tmpTitle,_tmpContent,_tmpThumb_image,_tmpBig_image,_tmpYoutube_code,_tmpStatus,_tmpFiles,_tmpGallery,_tmpGeo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on normal return and on any exception
      // thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public News getNews(int id) {
    final String _sql = "SELECT * FROM news WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfPublishDateFormatted = _cursor.getColumnIndexOrThrow("publish_date_formatted");
      final int _cursorIndexOfPublishDateTimestamp = _cursor.getColumnIndexOrThrow("publish_date_timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
      final int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
      final int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final News _result;
      // Only the first matching row is mapped. When no row has this id the method returns null
      // instead of throwing, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpCategory_name;
        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpPublish_date_formatted;
        _tmpPublish_date_formatted = _cursor.getString(_cursorIndexOfPublishDateFormatted);
        final String _tmpPublish_date_timestamp;
        _tmpPublish_date_timestamp = _cursor.getString(_cursorIndexOfPublishDateTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpThumb_image;
        _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
        final String _tmpBig_image;
        _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
        final String _tmpYoutube_code;
        _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final ArrayList<FileModel> _tmpFiles;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        _tmpFiles = Converters.stringToFileModelList(_tmp_1);
        final ArrayList<GalleryModel> _tmpGallery;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = Converters.stringToGalleryModelList(_tmp_2);
        final Geo _tmpGeo;
        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress))) {
          _tmpGeo = new Geo();
          _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
          _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
          _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
        }  else  {
          _tmpGeo = null;
        }
        _result = new News(_tmpId,_tmpId_lang,_tmpCategory_id,_tmpCategory_name,_tmpPublish_date_formatted,_tmpPublish_date_timestamp,_tmpTitle,_tmpContent,_tmpThumb_image,_tmpBig_image,_tmpYoutube_code,_tmpStatus,_tmpFiles,_tmpGallery,_tmpGeo);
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
  public String getFilesOfNews(int id) {
    // Selects only the files column, so getString(0) below reads it without a name lookup.
    final String _sql = "SELECT files FROM news WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Returns the stored string unconverted. It is null both when no row matches and when the
        // files column is NULL, and the caller cannot tell the two apart.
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
  public List<News> getNewsForSearch(String searchQuery) {
    // No wildcards are added: "abc" matches only titles equal to it (SQLite's LIKE ignores ASCII
    // case), while "%abc%" matches any title containing it.
    final String _sql = "SELECT * FROM news WHERE title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL; title LIKE NULL is never true, so the result is an empty list.
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfPublishDateFormatted = _cursor.getColumnIndexOrThrow("publish_date_formatted");
      final int _cursorIndexOfPublishDateTimestamp = _cursor.getColumnIndexOrThrow("publish_date_timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
      final int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
      final int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      // Same mapping as getListOfNews, but without ORDER BY the rows come back in no guaranteed
      // order.
      final List<News> _result = new ArrayList<News>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final News _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpId_lang;
        _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpCategory_name;
        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpPublish_date_formatted;
        _tmpPublish_date_formatted = _cursor.getString(_cursorIndexOfPublishDateFormatted);
        final String _tmpPublish_date_timestamp;
        _tmpPublish_date_timestamp = _cursor.getString(_cursorIndexOfPublishDateTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpThumb_image;
        _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
        final String _tmpBig_image;
        _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
        final String _tmpYoutube_code;
        _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final ArrayList<FileModel> _tmpFiles;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        _tmpFiles = Converters.stringToFileModelList(_tmp_1);
        final ArrayList<GalleryModel> _tmpGallery;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = Converters.stringToGalleryModelList(_tmp_2);
        final Geo _tmpGeo;
        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress))) {
          _tmpGeo = new Geo();
          _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
          _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
          _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
        }  else  {
          _tmpGeo = null;
        }
        _item = new News(_tmpId,_tmpId_lang,_tmpCategory_id,_tmpCategory_name,_tmpPublish_date_formatted,_tmpPublish_date_timestamp,_tmpTitle,_tmpContent,_tmpThumb_image,_tmpBig_image,_tmpYoutube_code,_tmpStatus,_tmpFiles,_tmpGallery,_tmpGeo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

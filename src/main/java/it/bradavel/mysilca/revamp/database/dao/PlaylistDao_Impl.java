/*
 * Carries out the playlist queries on the playlists table, joining with tutorials for the two
 * listing reads. Inserts, emptyTable and deletePlaylists each run inside one transaction. The
 * fixed DELETE reuses a shared statement, while deletePlaylists compiles a fresh statement sized
 * to its id list. Reads use pooled queries and, in finally, close the cursor and release the query
 * whether or not the mapping succeeds.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.model.PlaylistWithVideos;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PlaylistDao_Impl implements PlaylistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a playlist whose id_playlist already exists overwrites its
        // title instead of failing.
        return "INSERT OR REPLACE INTO `playlists`(`id_playlist`,`title`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Playlist value) {
        stmt.bindLong(1, value.id_playlist);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlists";
        return _query;
      }
    };
  }

  @Override
  public void insertPlaylist(Playlist... playlists) {
    __db.beginTransaction();
    try {
      // All playlists passed in go in one transaction; a failure on any of them leaves none
      // stored.
      __insertionAdapterOfPlaylist.insert(playlists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // Deletes every playlist row; the shared statement is returned in finally even if the delete
    // throws.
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
  public void deletePlaylists(List<Integer> id) {
    // The IN list gets one ? per id, so the SQL text depends on the list size. E.g. ids [3, 8]
    // give NOT IN (?,?) bound to 3 and 8, which deletes every other playlist.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM playlists WHERE id_playlist NOT IN (");
    // A null list fails here on size() before any SQL runs.
    StringUtil.appendPlaceholders(_stringBuilder, id.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order, and a null element binds SQL NULL. A NULL in
    // a NOT IN list makes the condition never true, so no row is then deleted.
    for (Integer _item : id) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is fully bound before the transaction starts, and only its execution is
    // wrapped, so a failed delete is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlaylistWithVideos> getPlaylistsWithVideos() {
    final String _sql = "SELECT playlists.id_playlist AS idPlaylist,playlists.title AS namePlaylist,tutorials.id AS idVideo,tutorials.code AS code,tutorials.thumb AS thumb,tutorials.description AS description FROM playlists, tutorials  WHERE idPlaylist = id_playlist";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdPlaylist = _cursor.getColumnIndexOrThrow("idPlaylist");
      final int _cursorIndexOfNamePlaylist = _cursor.getColumnIndexOrThrow("namePlaylist");
      final int _cursorIndexOfIdVideo = _cursor.getColumnIndexOrThrow("idVideo");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // Each cursor row becomes one PlaylistWithVideos; because the class is created empty, every
      // field is assigned directly from its aliased column.
      final List<PlaylistWithVideos> _result = new ArrayList<PlaylistWithVideos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistWithVideos _item;
        _item = new PlaylistWithVideos();
        final int _tmpIdPlaylist;
        _tmpIdPlaylist = _cursor.getInt(_cursorIndexOfIdPlaylist);
        _item.idPlaylist = _tmpIdPlaylist;
        final String _tmpNamePlaylist;
        _tmpNamePlaylist = _cursor.getString(_cursorIndexOfNamePlaylist);
        _item.namePlaylist = _tmpNamePlaylist;
        final int _tmpIdVideo;
        _tmpIdVideo = _cursor.getInt(_cursorIndexOfIdVideo);
        _item.idVideo = _tmpIdVideo;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.code = _tmpCode;
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.thumb = _tmpThumb;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getPlaylistName(int id) {
    final String _sql = "SELECT title FROM playlists WHERE id_playlist = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // With no row, meaning no playlist has that id, the result is null; a stored NULL title also
      // comes back as null.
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
  public List<Playlist> getAllPlaylistsNotEmpty() {
    // DISTINCT collapses the repeated playlist rows that arise when a playlist matches several
    // tutorials, so each playlist is listed once.
    final String _sql = "SELECT DISTINCT playlists.* FROM playlists, tutorials WHERE idPlaylist = id_playlist";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdPlaylist = _cursor.getColumnIndexOrThrow("id_playlist");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Playlist _item;
        final int _tmpId_playlist;
        _tmpId_playlist = _cursor.getInt(_cursorIndexOfIdPlaylist);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new Playlist(_tmpId_playlist,_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

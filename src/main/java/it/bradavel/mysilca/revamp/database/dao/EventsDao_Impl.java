/*
 * Stores and reads Event records in the SQLite table `events` through Room's support classes. On
 * writes, the insertion adapter binds each Event to a 21-column INSERT OR REPLACE: it turns the
 * file and gallery lists into strings with Converters and spreads the Geo object over the
 * latitude, longitude and address columns. Each read method runs a SELECT, rebuilds every row into
 * a new Event with the converters and Geo rule reversed, and closes its cursor and releases its
 * statement in a finally block. insertEvents, emptyTable and deleteEvent each run their write
 * inside a transaction, which is committed only when the write returns without throwing.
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
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.revamp.network.response.Geo;

import java.util.ArrayList;
import java.util.List;

public class EventsDao_Impl implements EventsDao {
    /**
     * Database handle shared by every method here: it compiles statements, runs queries and opens
     * and closes the transactions around writes.
     */
    private final RoomDatabase __db;
    /**
     * Reusable insert helper built once in the constructor; insertEvents passes it the varargs
     * array, and it calls bind once per Event.
     */
    private final EntityInsertionAdapter __insertionAdapterOfEvent;
    /**
     * Holds the DELETE FROM events statement so emptyTable can acquire and release one compiled
     * copy instead of compiling it on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

    /**
     * Both helpers are built here against the same database, so they compile their SQL only when
     * first used through that database.
     */
    public EventsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                // The column list and the 21 placeholders must stay in the same order as the bind
                // indexes below: title is index 8, status 16, files 17, gallery 18, address 21.
                // Adding a column means changing this string, the indexes in bind and the cursor
                // reads in every query method. OR REPLACE means a row that clashes with an
                // existing row on a unique key replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `events`(`id`,`id_lang`,`continent_id`,`event_start_date_formatted`,`event_start_date_timestamp`,`event_finish_date_formatted`,`event_finish_date_timestamp`,`title`,`nation`,`locality`,`content`,`thumb_image`,`big_image`,`youtube_code`,`link`,`status`,`files`,`gallery`,`latitude`,`longitude`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                // id, id_lang, continent_id and status are bound as longs straight from the Event,
                // so they are never stored as NULL.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.id_lang);
                stmt.bindLong(3, value.continent_id);
                // Each nullable String field is checked first and goes through bindNull when null,
                // rather than being passed to bindString. This keeps a missing value as SQL NULL
                // in its column.
                if (value.event_start_date_formatted == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.event_start_date_formatted);
                }
                if (value.event_start_date_timestamp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.event_start_date_timestamp);
                }
                if (value.event_finish_date_formatted == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.event_finish_date_formatted);
                }
                if (value.event_finish_date_timestamp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.event_finish_date_timestamp);
                }
                if (value.title == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.title);
                }
                if (value.nation == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.nation);
                }
                if (value.locality == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.locality);
                }
                if (value.content == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.content);
                }
                if (value.thumb_image == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.thumb_image);
                }
                if (value.big_image == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.big_image);
                }
                if (value.youtube_code == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.youtube_code);
                }
                if (value.link == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.link);
                }
                stmt.bindLong(16, value.status);
                // Converters turns the files list into one string for column 17. If the converter
                // returns null, the column holds NULL. The same _tmp variable is then reused for
                // the gallery string.
                String _tmp = Converters.fileModelListToString(value.files);
                if (_tmp == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp);
                }
                _tmp = Converters.galleryModelListToString(value.gallery);
                if (_tmp == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp);
                }
                // Geo is not stored as its own table. Its three fields are spread over columns 19
                // to 21 of the same row, so they are only readable by going back through the Geo
                // rule in the query methods.
                Geo _tmpGeo = value.geo;
                if (_tmpGeo != null) {
                    if (_tmpGeo.latitude == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpGeo.latitude);
                    }
                    if (_tmpGeo.longitude == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpGeo.longitude);
                    }
                    if (_tmpGeo.address == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpGeo.address);
                        // Both returns end bind once all 21 indexes are set, so the three bindNull
                        // calls after this block run only when the Event has no Geo at all.
                        return;
                    }
                    return;
                }
                // With no Geo, all three location columns are NULL. Reading back sees three NULLs
                // and gives geo null again. A Geo whose three fields are all null is stored the
                // same way, so it also comes back as a null Geo, not as an empty Geo.
                stmt.bindNull(19);
                stmt.bindNull(20);
                stmt.bindNull(21);
            }
        };
        // Has no parameters, so acquire can hand back the same compiled statement each time it is
        // not in use.
        this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM events";
            }
        };
    }

    @Override
    public void insertEvents(Event... events) {
        // The whole batch goes in one transaction. If any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call, so the table never keeps
        // only part of a batch.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEvent.insert(events);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void emptyTable() {
        // Acquired before the transaction opens and released in the finally block after it closes,
        // so the shared statement is given back even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfEmptyTable.acquire();
        this.__db.beginTransaction();
        try {
            // Deletes every row of the table; the count of deleted rows that executeUpdateDelete
            // returns is dropped.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfEmptyTable.release(_stmt);
        }
    }

    @Override
    public List<Event> getListOfEvents(String date) {
        // Returns events whose finish timestamp is greater than date, ordered by start timestamp
        // from earliest to latest. Both columns are compared as stored values, and date is bound
        // as a string.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE event_finish_date_timestamp > ? ORDER BY event_start_date_timestamp ASC", 1);
        // A null date binds NULL. In SQL, comparing anything with NULL is never true, so that call
        // returns an empty list instead of every row.
        if (date == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, date);
        }
        // The query runs with no transaction opened here. The cursor is closed and the pooled
        // query released in the finally block, including when a column lookup or converter throws.
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Each column position is looked up once by name before the loop.
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of
            // these columns, and that aborts the whole read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
            int _cursorIndexOfContinentId = _cursor.getColumnIndexOrThrow("continent_id");
            int _cursorIndexOfEventStartDateFormatted = _cursor.getColumnIndexOrThrow("event_start_date_formatted");
            int _cursorIndexOfEventStartDateTimestamp = _cursor.getColumnIndexOrThrow("event_start_date_timestamp");
            int _cursorIndexOfEventFinishDateFormatted = _cursor.getColumnIndexOrThrow("event_finish_date_formatted");
            int _cursorIndexOfEventFinishDateTimestamp = _cursor.getColumnIndexOrThrow("event_finish_date_timestamp");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfNation = _cursor.getColumnIndexOrThrow("nation");
            int _cursorIndexOfLocality = _cursor.getColumnIndexOrThrow("locality");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
            int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
            int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
            int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
            int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            // Sized from the cursor's row count, so the list does not grow while rows are added.
            List<Event> _result = new ArrayList<>(_cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once and an empty
            // result gives an empty list, never null.
            while (_cursor.moveToNext()) {
                Geo _tmpGeo;
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                int _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
                int _tmpContinent_id = _cursor.getInt(_cursorIndexOfContinentId);
                String _tmpEvent_start_date_formatted = _cursor.getString(_cursorIndexOfEventStartDateFormatted);
                String _tmpEvent_start_date_timestamp = _cursor.getString(_cursorIndexOfEventStartDateTimestamp);
                String _tmpEvent_finish_date_formatted = _cursor.getString(_cursorIndexOfEventFinishDateFormatted);
                String _tmpEvent_finish_date_timestamp = _cursor.getString(_cursorIndexOfEventFinishDateTimestamp);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpNation = _cursor.getString(_cursorIndexOfNation);
                String _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
                String _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
                String _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
                String _tmpLink = _cursor.getString(_cursorIndexOfLink);
                // status is read with getInt, so a NULL in this column would come back as 0 rather
                // than null.
                int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                // These calls reverse the string form written by the insertion adapter. A NULL
                // column is passed to the converter as a null string, and what comes back depends
                // on Converters.
                ArrayList<FileModel> _tmpFiles = Converters.stringToFileModelList(_cursor.getString(_cursorIndexOfFiles));
                ArrayList<GalleryModel> _tmpGallery = Converters.stringToGalleryModelList(_cursor.getString(_cursorIndexOfGallery));
                // Geo is rebuilt only if at least one of the three location columns is not NULL.
                // For example, latitude "45.1", longitude NULL and address NULL gives a Geo with
                // longitude and address null. Three NULLs give geo null.
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpGeo = null;
                } else {
                    _tmpGeo = new Geo();
                    _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
                    _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
                    _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
                }
                // The constructor takes link last, after geo, while the table keeps link at column
                // 15, so the argument order here differs from the column order on purpose.
                _result.add(new Event(_tmpId, _tmpId_lang, _tmpContinent_id, _tmpEvent_start_date_formatted, _tmpEvent_start_date_timestamp, _tmpEvent_finish_date_formatted, _tmpEvent_finish_date_timestamp, _tmpTitle, _tmpNation, _tmpLocality, _tmpContent, _tmpThumb_image, _tmpBig_image, _tmpYoutube_code, _tmpStatus, _tmpFiles, _tmpGallery, _tmpGeo, _tmpLink));
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool, so a released
            // query is never still backing an open cursor.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Event getEvent(int id) {
        // id is bound as a long, so there is no null branch here.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE id=?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
            int _cursorIndexOfContinentId = _cursor.getColumnIndexOrThrow("continent_id");
            int _cursorIndexOfEventStartDateFormatted = _cursor.getColumnIndexOrThrow("event_start_date_formatted");
            int _cursorIndexOfEventStartDateTimestamp = _cursor.getColumnIndexOrThrow("event_start_date_timestamp");
            int _cursorIndexOfEventFinishDateFormatted = _cursor.getColumnIndexOrThrow("event_finish_date_formatted");
            int _cursorIndexOfEventFinishDateTimestamp = _cursor.getColumnIndexOrThrow("event_finish_date_timestamp");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfNation = _cursor.getColumnIndexOrThrow("nation");
            int _cursorIndexOfLocality = _cursor.getColumnIndexOrThrow("locality");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
            int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
            int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
            int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
            int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            // Stays null when no row matches, so callers get null for an unknown id rather than an
            // exception.
            Event _result = null;
            // Only the first row is read. If more than one row had this id, the others would be
            // ignored.
            if (_cursor.moveToFirst()) {
                Geo _tmpGeo;
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                int _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
                int _tmpContinent_id = _cursor.getInt(_cursorIndexOfContinentId);
                String _tmpEvent_start_date_formatted = _cursor.getString(_cursorIndexOfEventStartDateFormatted);
                String _tmpEvent_start_date_timestamp = _cursor.getString(_cursorIndexOfEventStartDateTimestamp);
                String _tmpEvent_finish_date_formatted = _cursor.getString(_cursorIndexOfEventFinishDateFormatted);
                String _tmpEvent_finish_date_timestamp = _cursor.getString(_cursorIndexOfEventFinishDateTimestamp);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpNation = _cursor.getString(_cursorIndexOfNation);
                String _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
                String _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
                String _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
                String _tmpLink = _cursor.getString(_cursorIndexOfLink);
                int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                ArrayList<FileModel> _tmpFiles = Converters.stringToFileModelList(_cursor.getString(_cursorIndexOfFiles));
                ArrayList<GalleryModel> _tmpGallery = Converters.stringToGalleryModelList(_cursor.getString(_cursorIndexOfGallery));
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpGeo = null;
                } else {
                    _tmpGeo = new Geo();
                    _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
                    _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
                    _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
                }
                _result = new Event(_tmpId, _tmpId_lang, _tmpContinent_id, _tmpEvent_start_date_formatted, _tmpEvent_start_date_timestamp, _tmpEvent_finish_date_formatted, _tmpEvent_finish_date_timestamp, _tmpTitle, _tmpNation, _tmpLocality, _tmpContent, _tmpThumb_image, _tmpBig_image, _tmpYoutube_code, _tmpStatus, _tmpFiles, _tmpGallery, _tmpGeo, _tmpLink);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Event> getArchiveOfEvents(String date) {
        // The opposite of getListOfEvents for the same date: finish timestamps less than or equal
        // to date, newest start first. With one date, every row with a non-NULL finish timestamp
        // falls in exactly one of the two lists, and a row with a NULL finish timestamp falls in
        // neither.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE event_finish_date_timestamp <= ? ORDER BY event_start_date_timestamp DESC", 1);
        // As in getListOfEvents, a null date makes the comparison never true, so the archive comes
        // back empty.
        if (date == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, date);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
            int _cursorIndexOfContinentId = _cursor.getColumnIndexOrThrow("continent_id");
            int _cursorIndexOfEventStartDateFormatted = _cursor.getColumnIndexOrThrow("event_start_date_formatted");
            int _cursorIndexOfEventStartDateTimestamp = _cursor.getColumnIndexOrThrow("event_start_date_timestamp");
            int _cursorIndexOfEventFinishDateFormatted = _cursor.getColumnIndexOrThrow("event_finish_date_formatted");
            int _cursorIndexOfEventFinishDateTimestamp = _cursor.getColumnIndexOrThrow("event_finish_date_timestamp");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfNation = _cursor.getColumnIndexOrThrow("nation");
            int _cursorIndexOfLocality = _cursor.getColumnIndexOrThrow("locality");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
            int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
            int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
            int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
            int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            List<Event> _result = new ArrayList<>(_cursor.getCount());
            // Each row is rebuilt with the same column, converter and Geo rules as
            // getListOfEvents, so a change to one read loop has to be made in all of them.
            while (_cursor.moveToNext()) {
                Geo _tmpGeo;
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                int _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
                int _tmpContinent_id = _cursor.getInt(_cursorIndexOfContinentId);
                String _tmpEvent_start_date_formatted = _cursor.getString(_cursorIndexOfEventStartDateFormatted);
                String _tmpEvent_start_date_timestamp = _cursor.getString(_cursorIndexOfEventStartDateTimestamp);
                String _tmpEvent_finish_date_formatted = _cursor.getString(_cursorIndexOfEventFinishDateFormatted);
                String _tmpEvent_finish_date_timestamp = _cursor.getString(_cursorIndexOfEventFinishDateTimestamp);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpNation = _cursor.getString(_cursorIndexOfNation);
                String _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
                String _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
                String _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
                String _tmpLink = _cursor.getString(_cursorIndexOfLink);
                int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                ArrayList<FileModel> _tmpFiles = Converters.stringToFileModelList(_cursor.getString(_cursorIndexOfFiles));
                ArrayList<GalleryModel> _tmpGallery = Converters.stringToGalleryModelList(_cursor.getString(_cursorIndexOfGallery));
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpGeo = null;
                } else {
                    _tmpGeo = new Geo();
                    _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
                    _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
                    _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.add(new Event(_tmpId, _tmpId_lang, _tmpContinent_id, _tmpEvent_start_date_formatted, _tmpEvent_start_date_timestamp, _tmpEvent_finish_date_formatted, _tmpEvent_finish_date_timestamp, _tmpTitle, _tmpNation, _tmpLocality, _tmpContent, _tmpThumb_image, _tmpBig_image, _tmpYoutube_code, _tmpStatus, _tmpFiles, _tmpGallery, _tmpGeo, _tmpLink));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Event> getEventsForSearch(String search_query) {
        // search_query is used as the LIKE pattern just as given. The caller must add any % or _
        // wildcards: "run" matches only a title equal to "run" (SQLite's LIKE ignores ASCII case
        // by default), while "%run%" matches any title containing it. A null pattern matches
        // nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE title LIKE ?", 1);
        if (search_query == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, search_query);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIdLang = _cursor.getColumnIndexOrThrow("id_lang");
            int _cursorIndexOfContinentId = _cursor.getColumnIndexOrThrow("continent_id");
            int _cursorIndexOfEventStartDateFormatted = _cursor.getColumnIndexOrThrow("event_start_date_formatted");
            int _cursorIndexOfEventStartDateTimestamp = _cursor.getColumnIndexOrThrow("event_start_date_timestamp");
            int _cursorIndexOfEventFinishDateFormatted = _cursor.getColumnIndexOrThrow("event_finish_date_formatted");
            int _cursorIndexOfEventFinishDateTimestamp = _cursor.getColumnIndexOrThrow("event_finish_date_timestamp");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfNation = _cursor.getColumnIndexOrThrow("nation");
            int _cursorIndexOfLocality = _cursor.getColumnIndexOrThrow("locality");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfThumbImage = _cursor.getColumnIndexOrThrow("thumb_image");
            int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("big_image");
            int _cursorIndexOfYoutubeCode = _cursor.getColumnIndexOrThrow("youtube_code");
            int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
            int _cursorIndexOfGallery = _cursor.getColumnIndexOrThrow("gallery");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            // The result has no ORDER BY, so the order of matches is whatever order SQLite
            // returns.
            List<Event> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Geo _tmpGeo;
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                int _tmpId_lang = _cursor.getInt(_cursorIndexOfIdLang);
                int _tmpContinent_id = _cursor.getInt(_cursorIndexOfContinentId);
                String _tmpEvent_start_date_formatted = _cursor.getString(_cursorIndexOfEventStartDateFormatted);
                String _tmpEvent_start_date_timestamp = _cursor.getString(_cursorIndexOfEventStartDateTimestamp);
                String _tmpEvent_finish_date_formatted = _cursor.getString(_cursorIndexOfEventFinishDateFormatted);
                String _tmpEvent_finish_date_timestamp = _cursor.getString(_cursorIndexOfEventFinishDateTimestamp);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpNation = _cursor.getString(_cursorIndexOfNation);
                String _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpThumb_image = _cursor.getString(_cursorIndexOfThumbImage);
                String _tmpBig_image = _cursor.getString(_cursorIndexOfBigImage);
                String _tmpYoutube_code = _cursor.getString(_cursorIndexOfYoutubeCode);
                String _tmpLink = _cursor.getString(_cursorIndexOfLink);
                int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                ArrayList<FileModel> _tmpFiles = Converters.stringToFileModelList(_cursor.getString(_cursorIndexOfFiles));
                ArrayList<GalleryModel> _tmpGallery = Converters.stringToGalleryModelList(_cursor.getString(_cursorIndexOfGallery));
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpGeo = null;
                } else {
                    _tmpGeo = new Geo();
                    _tmpGeo.latitude = _cursor.getString(_cursorIndexOfLatitude);
                    _tmpGeo.longitude = _cursor.getString(_cursorIndexOfLongitude);
                    _tmpGeo.address = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.add(new Event(_tmpId, _tmpId_lang, _tmpContinent_id, _tmpEvent_start_date_formatted, _tmpEvent_start_date_timestamp, _tmpEvent_finish_date_formatted, _tmpEvent_finish_date_timestamp, _tmpTitle, _tmpNation, _tmpLocality, _tmpContent, _tmpThumb_image, _tmpBig_image, _tmpYoutube_code, _tmpStatus, _tmpFiles, _tmpGallery, _tmpGeo, _tmpLink));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFilesOfEvent(int id) {
        // Returns only the stored string from the files column, without running it through
        // Converters.stringToFileModelList.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT files FROM events WHERE id=?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column 0 is files, the only selected column. The result is null both when no row has
            // this id and when the row's files column is NULL, so callers cannot tell the two
            // apart.
            String _result = _cursor.moveToFirst() ? _cursor.getString(0) : null;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> getEventsId() {
        // Takes no arguments, so the query is acquired with zero bind slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM events", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Integer _tmp;
                // The NULL check lets a NULL id show up as a null Integer in the list instead of
                // 0.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = Integer.valueOf(_cursor.getInt(0));
                }
                _result.add(_tmp);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteEvent(List<Integer> eventsId) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Deletes every row whose id is not in the given list, which keeps only the listed events.
        _stringBuilder.append("DELETE FROM events WHERE id NOT IN (");
        // Adds one comma-separated ? per element. For example, a list of 3 ids builds DELETE FROM
        // events WHERE id NOT IN (?,?,?). An empty list builds NOT IN (), which SQLite treats as
        // true for every row, so the whole table is deleted. A null list throws on size() before
        // anything runs.
        StringUtil.appendPlaceholders(_stringBuilder, eventsId.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        // SQLite counts bind positions from 1, so the first id goes to the first ? in the list.
        int _argIndex = 1;
        for (Integer _item : eventsId) {
            // A null element is bound as NULL. Under SQL's NOT IN rules, a NULL in the list makes
            // the test unknown for every id not otherwise in the list, so no row is deleted when
            // the list holds a null.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        // The statement is compiled and every id is bound before the transaction opens, so only
        // the delete itself runs inside it. If the delete throws, endTransaction rolls it back.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}

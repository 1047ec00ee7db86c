/*
 * Declares the 19 tables of the local SQLite store and hands out one long-lived DAO object for
 * each data area. RoomDatabase drives the schema side through the open-helper callback built in
 * createOpenHelper. createAllTables builds the tables on a new file and dropAllTables removes them
 * for a destructive rebuild. validateMigration checks an upgraded file against the expected
 * columns, and onOpen starts the invalidation tracker, which watches the same 19 table names.
 * clearAllTables empties every table in one transaction and then compacts the file, while the DAO
 * getters build their objects lazily under a lock on this database and pass it to them as their
 * back end.
 */
package it.bradavel.mysilca.revamp.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import it.bradavel.mysilca.revamp.database.dao.AppConfigurationDao;
import it.bradavel.mysilca.revamp.database.dao.AppConfigurationDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.AppVersionDao;
import it.bradavel.mysilca.revamp.database.dao.AppVersionDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.ArchiveOrderDao;
import it.bradavel.mysilca.revamp.database.dao.ArchiveOrderDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.BarcodeFlowDao;
import it.bradavel.mysilca.revamp.database.dao.BarcodeFlowDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.BardesDao;
import it.bradavel.mysilca.revamp.database.dao.BardesDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.EventContinentDao;
import it.bradavel.mysilca.revamp.database.dao.EventContinentDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.EventsDao;
import it.bradavel.mysilca.revamp.database.dao.EventsDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.HomeSliderDao;
import it.bradavel.mysilca.revamp.database.dao.HomeSliderDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.NewsCategoryDao;
import it.bradavel.mysilca.revamp.database.dao.NewsCategoryDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.NewsDao;
import it.bradavel.mysilca.revamp.database.dao.NewsDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.NotificationsDao;
import it.bradavel.mysilca.revamp.database.dao.NotificationsDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.OrderMenuDao;
import it.bradavel.mysilca.revamp.database.dao.OrderMenuDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.PlaylistDao;
import it.bradavel.mysilca.revamp.database.dao.PlaylistDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.ProductDao;
import it.bradavel.mysilca.revamp.database.dao.ProductDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.ProductTypeDao;
import it.bradavel.mysilca.revamp.database.dao.ProductTypeDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.ProductUseDao;
import it.bradavel.mysilca.revamp.database.dao.ProductUseDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.RecentSearchDao;
import it.bradavel.mysilca.revamp.database.dao.RecentSearchDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.TimestampsDao;
import it.bradavel.mysilca.revamp.database.dao.TimestampsDao_Impl;
import it.bradavel.mysilca.revamp.database.dao.TutorialDao;
import it.bradavel.mysilca.revamp.database.dao.TutorialDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the hooks RoomDatabase needs (open helper, invalidation tracker, clearing) and the DAO
 * accessors that AppDatabase declares. The five table lists in this class (create, drop, validate,
 * tracker, clear) name the same 19 tables. Adding, renaming or removing a table means changing all
 * five together, plus the hash passed to RoomOpenHelper.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is written at most once, by its getter while holding the lock
     * on this database. volatile makes a thread that reads the field outside the lock see either
     * null or a fully built DAO, never a half-constructed one.
     */
    private volatile ArchiveOrderDao _archiveOrderDao;

    private volatile BardesDao _bardesDao;

    private volatile NewsDao _newsDao;

    private volatile NotificationsDao _notificationsDao;

    private volatile ProductTypeDao _productTypeDao;

    private volatile ProductDao _productDao;

    private volatile OrderMenuDao _orderMenuDao;

    private volatile AppConfigurationDao _appConfigurationDao;

    private volatile HomeSliderDao _homeSliderDao;

    private volatile BarcodeFlowDao _barcodeFlowDao;

    private volatile TimestampsDao _timestampsDao;

    private volatile AppVersionDao _appVersionDao;

    private volatile RecentSearchDao _recentSearchDao;

    private volatile PlaylistDao _playlistDao;

    private volatile TutorialDao _tutorialDao;

    private volatile NewsCategoryDao _newsCategoryDao;

    private volatile EventContinentDao _eventContinentDao;

    private volatile EventsDao _eventsDao;

    private volatile ProductUseDao _productUseDao;

    /**
     * RoomDatabase calls this while it is being set up and keeps the helper it returns;
     * getOpenHelper() in clearAllTables hands back that same helper. Nothing here touches the
     * file: the callbacks below run only when the helper actually opens the database.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 5 passed to the delegate is the schema version RoomOpenHelper compares with the
        // version stored in the file. A file at a lower version goes through upgrade, which runs
        // the registered migrations and then validateMigration. The two strings after the delegate
        // are the expected identity hash and an older-format hash, and the hash stored in
        // room_master_table must match one of them when the database is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            // Runs on a file that has no schema yet, and again right after dropAllTables when a
            // destructive rebuild is allowed. IF NOT EXISTS on every statement keeps a repeated
            // run from failing on tables that are already present.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT lets SQLite choose each new id and never reuse one, even after the
                // row holding the highest id is deleted. title is stored as INTEGER NOT NULL
                // rather than TEXT, and validateMigration expects exactly that.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `itemMenuHome` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `icon` INTEGER NOT NULL, `title` INTEGER NOT NULL, `sectionLink` TEXT, `numClick` INTEGER NOT NULL, `fixedItem` INTEGER NOT NULL)");
                // Only search may be null here; timestamp is a NOT NULL integer, so every saved
                // entry must carry one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recentSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search` TEXT, `timestamp` INTEGER NOT NULL)");
                // The key is id alone, so two rows with the same id but different id_lang cannot
                // both be kept. Dates are held as text, both the formatted form and
                // publish_date_timestamp, so any ordering on them in SQL is string ordering.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT, `publish_date_formatted` TEXT, `publish_date_timestamp` TEXT, `title` TEXT, `content` TEXT, `thumb_image` TEXT, `big_image` TEXT, `youtube_code` TEXT, `status` INTEGER NOT NULL, `files` TEXT, `gallery` TEXT, `latitude` TEXT, `longitude` TEXT, `address` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `newsCategory` (`category_id` INTEGER NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
                // All eight columns are NOT NULL integers with a caller-supplied id, so an insert
                // that leaves any column without a value fails the NOT NULL rule.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `timestamps` (`id` INTEGER NOT NULL, `news` INTEGER NOT NULL, `events` INTEGER NOT NULL, `barcode` INTEGER NOT NULL, `archiveOrders` INTEGER NOT NULL, `home` INTEGER NOT NULL, `tutorials` INTEGER NOT NULL, `products` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `eventContinents` (`continent_id` INTEGER NOT NULL, `continent_name` TEXT, PRIMARY KEY(`continent_id`))");
                // Built like news: keyed by id alone, with start and finish dates each kept twice
                // as TEXT. continent_id is required, but no foreign key ties it to
                // eventContinents, so the database accepts any number there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `continent_id` INTEGER NOT NULL, `event_start_date_formatted` TEXT, `event_start_date_timestamp` TEXT, `event_finish_date_formatted` TEXT, `event_finish_date_timestamp` TEXT, `title` TEXT, `nation` TEXT, `locality` TEXT, `content` TEXT, `thumb_image` TEXT, `big_image` TEXT, `youtube_code` TEXT, `link` TEXT, `status` INTEGER NOT NULL, `files` TEXT, `gallery` TEXT, `latitude` TEXT, `longitude` TEXT, `address` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `barcodeFlow` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `image` TEXT, `text` TEXT, `type_indirect` TEXT)");
                // 32 columns, of which only id and type are NOT NULL. The other 30 TEXT columns
                // accept null, so an order row can be stored with any billing or shipping field
                // empty.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `archiveOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` TEXT, `buyerOrderNumber` TEXT, `note` TEXT, `flow` TEXT, `type` INTEGER NOT NULL, `order_details` TEXT, `name` TEXT, `surname` TEXT, `email` TEXT, `id_ekc` TEXT, `countryLang` TEXT, `saleOrganizationCode` TEXT, `sapCode` TEXT, `name_wholesaler` TEXT, `email_wholesaler` TEXT, `zip` TEXT, `phone` TEXT, `address` TEXT, `email_bill` TEXT, `company` TEXT, `state` TEXT, `vat` TEXT, `country_bill` TEXT, `city_bill` TEXT, `shipAddressCode` TEXT, `state_ship` TEXT, `zip_ship` TEXT, `address_ship` TEXT, `city` TEXT, `country` TEXT, `company_ship` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bardes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ship_code` TEXT, `company` TEXT, `address` TEXT, `zip` TEXT, `city` TEXT, `state` TEXT, `country` TEXT)");
                // The key is id_internal with AUTOINCREMENT, while id and id_lang are ordinary NOT
                // NULL columns. Several rows may therefore share the same id and id_lang.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `homeSlider` (`id_internal` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `video_id` TEXT, `image` TEXT, `id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `link_ext` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `versionApp` (`id` INTEGER NOT NULL, `version` TEXT, `build` INTEGER NOT NULL, `changelog` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id_playlist` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id_playlist`))");
                // idPlaylist is a required integer, but nothing links it to playlists.id_playlist.
                // A tutorial row may name a playlist id that has no row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tutorials` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `code` TEXT, `thumb` TEXT, `idPlaylist` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `productUses` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `title` TEXT, `image` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `productTypes` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `image_banner` TEXT, `parent` INTEGER NOT NULL, `is_series` INTEGER NOT NULL, `by_use_series` INTEGER NOT NULL, `index_list` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // idCategory and idLangCategory are the only INTEGER columns in the whole schema
                // without NOT NULL, so a product may be stored with no category values. Every
                // other integer column in these tables rejects null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER NOT NULL, `id_lang` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `mainImage` TEXT, `videos` TEXT, `manuals` TEXT, `gallery` TEXT, `usesAssociated` TEXT, `index_list` INTEGER NOT NULL, `idCategory` INTEGER, `idLangCategory` INTEGER, `informations` TEXT, `features` TEXT, `technical` TEXT, `faq` TEXT, `cutterReferences` TEXT, PRIMARY KEY(`id`))");
                // The backquotes let the SQL keyword delete serve as a column name. id has no
                // AUTOINCREMENT, so the caller must supply it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `title` TEXT, `short` TEXT, `text` TEXT, `sent` INTEGER NOT NULL, `read` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idItem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // id is caller-supplied and idDevice must be present, while tokenFirebase,
                // urlAvatar and langDevice may each be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`id` INTEGER NOT NULL, `tokenFirebase` TEXT, `urlAvatar` TEXT, `idDevice` INTEGER NOT NULL, `langDevice` TEXT, PRIMARY KEY(`id`))");
                // room_master_table holds the hash that RoomOpenHelper compares on every open. No
                // DAO reads it, and clearAllTables and dropAllTables leave it in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the single row RoomOpenHelper reads. INSERT OR REPLACE overwrites it
                // on a rebuild instead of adding a second row, and the stored hash must equal the
                // first hash string given to RoomOpenHelper or opening fails.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bb3adeea5caaa4851156e78bd4910e19\")");
            }

            // Used when the schema is rebuilt destructively, with createAllTables following at
            // once. room_master_table is not dropped, and the INSERT OR REPLACE in createAllTables
            // refreshes its row. No table declares a foreign key, so the drop order does not
            // matter.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `itemMenuHome`");
                _db.execSQL("DROP TABLE IF EXISTS `recentSearch`");
                _db.execSQL("DROP TABLE IF EXISTS `news`");
                _db.execSQL("DROP TABLE IF EXISTS `newsCategory`");
                _db.execSQL("DROP TABLE IF EXISTS `timestamps`");
                _db.execSQL("DROP TABLE IF EXISTS `eventContinents`");
                _db.execSQL("DROP TABLE IF EXISTS `events`");
                _db.execSQL("DROP TABLE IF EXISTS `barcodeFlow`");
                _db.execSQL("DROP TABLE IF EXISTS `archiveOrder`");
                _db.execSQL("DROP TABLE IF EXISTS `bardes`");
                _db.execSQL("DROP TABLE IF EXISTS `homeSlider`");
                _db.execSQL("DROP TABLE IF EXISTS `versionApp`");
                _db.execSQL("DROP TABLE IF EXISTS `playlists`");
                _db.execSQL("DROP TABLE IF EXISTS `tutorials`");
                _db.execSQL("DROP TABLE IF EXISTS `productUses`");
                _db.execSQL("DROP TABLE IF EXISTS `productTypes`");
                _db.execSQL("DROP TABLE IF EXISTS `products`");
                _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                _db.execSQL("DROP TABLE IF EXISTS `configurations`");
            }

            // Runs only when the file is new, after createAllTables, so callbacks added on the
            // builder can rely on every table existing, for example to seed rows.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null-checked because a builder that had no callbacks added may
                // leave it unset.
                if (mCallbacks != null) {
                    // The size is read once, so the loop visits the callbacks present when it
                    // starts.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, including right after create or upgrade, so whatever is set up
            // here holds for every connection this helper hands out.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection before the tracker and the callbacks run, so any of them
                // that reach the database through this object find it already set.
                mDatabase = _db;
                // Sets up the invalidation tracker on this connection so it can notice writes to
                // the 19 tables named in createInvalidationTracker. Without this step, observers
                // of those tables would not be told of changes.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // User callbacks run last, after the connection is stored and tracking is active.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called after the registered migrations have run during an upgrade. For each table it
            // builds the expected shape, reads the shape the file really has, and throws at the
            // first table that differs. Tables later in the sequence are not checked once one
            // fails, so the message names only the first mismatch.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each TableInfo.Column takes name, declared type, the not-null flag and the
                // primary-key position. Position 1 marks the first key column and 0 marks a column
                // outside the key. Here id is (INTEGER, not null, 1), matching "id INTEGER PRIMARY
                // KEY AUTOINCREMENT NOT NULL".
                final HashMap<String, TableInfo.Column> _columnsItemMenuHome = new HashMap<String, TableInfo.Column>(6);
                _columnsItemMenuHome.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsItemMenuHome.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0));
                _columnsItemMenuHome.put("title", new TableInfo.Column("title", "INTEGER", true, 0));
                // sectionLink is the only column of itemMenuHome expected to allow null; the other
                // five are NOT NULL.
                _columnsItemMenuHome.put("sectionLink", new TableInfo.Column("sectionLink", "TEXT", false, 0));
                _columnsItemMenuHome.put("numClick", new TableInfo.Column("numClick", "INTEGER", true, 0));
                _columnsItemMenuHome.put("fixedItem", new TableInfo.Column("fixedItem", "INTEGER", true, 0));
                // Empty sets mean the expected shape has no foreign keys and no indices, as none
                // are declared in createAllTables.
                final HashSet<TableInfo.ForeignKey> _foreignKeysItemMenuHome = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItemMenuHome = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItemMenuHome = new TableInfo("itemMenuHome", _columnsItemMenuHome, _foreignKeysItemMenuHome, _indicesItemMenuHome);
                // Reads the columns the table really has in the migrated file, so the comparison
                // is against the file and not against the migration code.
                final TableInfo _existingItemMenuHome = TableInfo.read(_db, "itemMenuHome");
                // If a migration had created numClick without NOT NULL, the read-back column would
                // carry false where the expected one carries true. The objects would then differ
                // and this branch would throw.
                if (! _infoItemMenuHome.equals(_existingItemMenuHome)) {
                    // The message carries both descriptions, so the differing column, type or flag
                    // can be spotted by comparing Expected with Found.
                    throw new IllegalStateException("Migration didn't properly handle itemMenuHome(it.bradavel.mysilca.revamp.database.entity.ItemMenuHome).\n"
                            + " Expected:\n" + _infoItemMenuHome + "\n"
                            + " Found:\n" + _existingItemMenuHome);
                }
                // Expects 3 columns, with search the only one allowed to be null and id the single
                // key column.
                final HashMap<String, TableInfo.Column> _columnsRecentSearch = new HashMap<String, TableInfo.Column>(3);
                _columnsRecentSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRecentSearch.put("search", new TableInfo.Column("search", "TEXT", false, 0));
                _columnsRecentSearch.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentSearch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentSearch = new TableInfo("recentSearch", _columnsRecentSearch, _foreignKeysRecentSearch, _indicesRecentSearch);
                final TableInfo _existingRecentSearch = TableInfo.read(_db, "recentSearch");
                if (! _infoRecentSearch.equals(_existingRecentSearch)) {
                    throw new IllegalStateException("Migration didn't properly handle recentSearch(it.bradavel.mysilca.revamp.database.entity.RecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearch + "\n"
                            + " Found:\n" + _existingRecentSearch);
                }
                // Expects 17 columns, with id the only key column. Four of them (id, id_lang,
                // category_id, status) must be NOT NULL, and the other 13 must allow null.
                final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(17);
                _columnsNews.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNews.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsNews.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                _columnsNews.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                _columnsNews.put("publish_date_formatted", new TableInfo.Column("publish_date_formatted", "TEXT", false, 0));
                _columnsNews.put("publish_date_timestamp", new TableInfo.Column("publish_date_timestamp", "TEXT", false, 0));
                _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNews.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsNews.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", false, 0));
                _columnsNews.put("big_image", new TableInfo.Column("big_image", "TEXT", false, 0));
                _columnsNews.put("youtube_code", new TableInfo.Column("youtube_code", "TEXT", false, 0));
                _columnsNews.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsNews.put("files", new TableInfo.Column("files", "TEXT", false, 0));
                _columnsNews.put("gallery", new TableInfo.Column("gallery", "TEXT", false, 0));
                _columnsNews.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
                _columnsNews.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
                _columnsNews.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
                final TableInfo _existingNews = TableInfo.read(_db, "news");
                if (! _infoNews.equals(_existingNews)) {
                    throw new IllegalStateException("Migration didn't properly handle news(it.bradavel.mysilca.revamp.database.entity.News).\n"
                            + " Expected:\n" + _infoNews + "\n"
                            + " Found:\n" + _existingNews);
                }
                // Expects category_id as the key and category_name as nullable text, with no other
                // columns.
                final HashMap<String, TableInfo.Column> _columnsNewsCategory = new HashMap<String, TableInfo.Column>(2);
                _columnsNewsCategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1));
                _columnsNewsCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewsCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewsCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNewsCategory = new TableInfo("newsCategory", _columnsNewsCategory, _foreignKeysNewsCategory, _indicesNewsCategory);
                final TableInfo _existingNewsCategory = TableInfo.read(_db, "newsCategory");
                if (! _infoNewsCategory.equals(_existingNewsCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle newsCategory(it.bradavel.mysilca.revamp.database.entity.NewsCategory).\n"
                            + " Expected:\n" + _infoNewsCategory + "\n"
                            + " Found:\n" + _existingNewsCategory);
                }
                // Expects all eight columns NOT NULL. A migration that adds any of them with a
                // default but without NOT NULL would fail here.
                final HashMap<String, TableInfo.Column> _columnsTimestamps = new HashMap<String, TableInfo.Column>(8);
                _columnsTimestamps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTimestamps.put("news", new TableInfo.Column("news", "INTEGER", true, 0));
                _columnsTimestamps.put("events", new TableInfo.Column("events", "INTEGER", true, 0));
                _columnsTimestamps.put("barcode", new TableInfo.Column("barcode", "INTEGER", true, 0));
                _columnsTimestamps.put("archiveOrders", new TableInfo.Column("archiveOrders", "INTEGER", true, 0));
                _columnsTimestamps.put("home", new TableInfo.Column("home", "INTEGER", true, 0));
                _columnsTimestamps.put("tutorials", new TableInfo.Column("tutorials", "INTEGER", true, 0));
                _columnsTimestamps.put("products", new TableInfo.Column("products", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimestamps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTimestamps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTimestamps = new TableInfo("timestamps", _columnsTimestamps, _foreignKeysTimestamps, _indicesTimestamps);
                final TableInfo _existingTimestamps = TableInfo.read(_db, "timestamps");
                if (! _infoTimestamps.equals(_existingTimestamps)) {
                    throw new IllegalStateException("Migration didn't properly handle timestamps(it.bradavel.mysilca.revamp.database.entity.Timestamps).\n"
                            + " Expected:\n" + _infoTimestamps + "\n"
                            + " Found:\n" + _existingTimestamps);
                }
                // Same two-column shape as newsCategory, keyed by continent_id.
                final HashMap<String, TableInfo.Column> _columnsEventContinents = new HashMap<String, TableInfo.Column>(2);
                _columnsEventContinents.put("continent_id", new TableInfo.Column("continent_id", "INTEGER", true, 1));
                _columnsEventContinents.put("continent_name", new TableInfo.Column("continent_name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventContinents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventContinents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEventContinents = new TableInfo("eventContinents", _columnsEventContinents, _foreignKeysEventContinents, _indicesEventContinents);
                final TableInfo _existingEventContinents = TableInfo.read(_db, "eventContinents");
                if (! _infoEventContinents.equals(_existingEventContinents)) {
                    throw new IllegalStateException("Migration didn't properly handle eventContinents(it.bradavel.mysilca.revamp.database.entity.EventContinents).\n"
                            + " Expected:\n" + _infoEventContinents + "\n"
                            + " Found:\n" + _existingEventContinents);
                }
                // Expects 21 columns, with four NOT NULL: id, id_lang, continent_id and status.
                // All 17 others are nullable, including link and the four date columns.
                final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(21);
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEvents.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsEvents.put("continent_id", new TableInfo.Column("continent_id", "INTEGER", true, 0));
                _columnsEvents.put("event_start_date_formatted", new TableInfo.Column("event_start_date_formatted", "TEXT", false, 0));
                _columnsEvents.put("event_start_date_timestamp", new TableInfo.Column("event_start_date_timestamp", "TEXT", false, 0));
                _columnsEvents.put("event_finish_date_formatted", new TableInfo.Column("event_finish_date_formatted", "TEXT", false, 0));
                _columnsEvents.put("event_finish_date_timestamp", new TableInfo.Column("event_finish_date_timestamp", "TEXT", false, 0));
                _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsEvents.put("nation", new TableInfo.Column("nation", "TEXT", false, 0));
                _columnsEvents.put("locality", new TableInfo.Column("locality", "TEXT", false, 0));
                _columnsEvents.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsEvents.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", false, 0));
                _columnsEvents.put("big_image", new TableInfo.Column("big_image", "TEXT", false, 0));
                _columnsEvents.put("youtube_code", new TableInfo.Column("youtube_code", "TEXT", false, 0));
                _columnsEvents.put("link", new TableInfo.Column("link", "TEXT", false, 0));
                _columnsEvents.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsEvents.put("files", new TableInfo.Column("files", "TEXT", false, 0));
                _columnsEvents.put("gallery", new TableInfo.Column("gallery", "TEXT", false, 0));
                _columnsEvents.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
                _columnsEvents.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
                _columnsEvents.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                final TableInfo _existingEvents = TableInfo.read(_db, "events");
                if (! _infoEvents.equals(_existingEvents)) {
                    throw new IllegalStateException("Migration didn't properly handle events(it.bradavel.mysilca.revamp.database.entity.Event).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                // Expects id and type as NOT NULL integers; image, text and type_indirect are
                // nullable text.
                final HashMap<String, TableInfo.Column> _columnsBarcodeFlow = new HashMap<String, TableInfo.Column>(5);
                _columnsBarcodeFlow.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBarcodeFlow.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsBarcodeFlow.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsBarcodeFlow.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                _columnsBarcodeFlow.put("type_indirect", new TableInfo.Column("type_indirect", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBarcodeFlow = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBarcodeFlow = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBarcodeFlow = new TableInfo("barcodeFlow", _columnsBarcodeFlow, _foreignKeysBarcodeFlow, _indicesBarcodeFlow);
                final TableInfo _existingBarcodeFlow = TableInfo.read(_db, "barcodeFlow");
                if (! _infoBarcodeFlow.equals(_existingBarcodeFlow)) {
                    throw new IllegalStateException("Migration didn't properly handle barcodeFlow(it.bradavel.mysilca.revamp.database.entity.BarcodeFlow).\n"
                            + " Expected:\n" + _infoBarcodeFlow + "\n"
                            + " Found:\n" + _existingBarcodeFlow);
                }
                // The map is sized for the 32 expected columns. Only id and type are NOT NULL, so
                // 30 columns here must allow null.
                final HashMap<String, TableInfo.Column> _columnsArchiveOrder = new HashMap<String, TableInfo.Column>(32);
                _columnsArchiveOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsArchiveOrder.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
                _columnsArchiveOrder.put("buyerOrderNumber", new TableInfo.Column("buyerOrderNumber", "TEXT", false, 0));
                _columnsArchiveOrder.put("note", new TableInfo.Column("note", "TEXT", false, 0));
                _columnsArchiveOrder.put("flow", new TableInfo.Column("flow", "TEXT", false, 0));
                _columnsArchiveOrder.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsArchiveOrder.put("order_details", new TableInfo.Column("order_details", "TEXT", false, 0));
                _columnsArchiveOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsArchiveOrder.put("surname", new TableInfo.Column("surname", "TEXT", false, 0));
                _columnsArchiveOrder.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsArchiveOrder.put("id_ekc", new TableInfo.Column("id_ekc", "TEXT", false, 0));
                _columnsArchiveOrder.put("countryLang", new TableInfo.Column("countryLang", "TEXT", false, 0));
                _columnsArchiveOrder.put("saleOrganizationCode", new TableInfo.Column("saleOrganizationCode", "TEXT", false, 0));
                _columnsArchiveOrder.put("sapCode", new TableInfo.Column("sapCode", "TEXT", false, 0));
                _columnsArchiveOrder.put("name_wholesaler", new TableInfo.Column("name_wholesaler", "TEXT", false, 0));
                _columnsArchiveOrder.put("email_wholesaler", new TableInfo.Column("email_wholesaler", "TEXT", false, 0));
                _columnsArchiveOrder.put("zip", new TableInfo.Column("zip", "TEXT", false, 0));
                _columnsArchiveOrder.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                _columnsArchiveOrder.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                _columnsArchiveOrder.put("email_bill", new TableInfo.Column("email_bill", "TEXT", false, 0));
                _columnsArchiveOrder.put("company", new TableInfo.Column("company", "TEXT", false, 0));
                _columnsArchiveOrder.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsArchiveOrder.put("vat", new TableInfo.Column("vat", "TEXT", false, 0));
                _columnsArchiveOrder.put("country_bill", new TableInfo.Column("country_bill", "TEXT", false, 0));
                _columnsArchiveOrder.put("city_bill", new TableInfo.Column("city_bill", "TEXT", false, 0));
                _columnsArchiveOrder.put("shipAddressCode", new TableInfo.Column("shipAddressCode", "TEXT", false, 0));
                _columnsArchiveOrder.put("state_ship", new TableInfo.Column("state_ship", "TEXT", false, 0));
                _columnsArchiveOrder.put("zip_ship", new TableInfo.Column("zip_ship", "TEXT", false, 0));
                _columnsArchiveOrder.put("address_ship", new TableInfo.Column("address_ship", "TEXT", false, 0));
                _columnsArchiveOrder.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                _columnsArchiveOrder.put("country", new TableInfo.Column("country", "TEXT", false, 0));
                _columnsArchiveOrder.put("company_ship", new TableInfo.Column("company_ship", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysArchiveOrder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArchiveOrder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArchiveOrder = new TableInfo("archiveOrder", _columnsArchiveOrder, _foreignKeysArchiveOrder, _indicesArchiveOrder);
                final TableInfo _existingArchiveOrder = TableInfo.read(_db, "archiveOrder");
                if (! _infoArchiveOrder.equals(_existingArchiveOrder)) {
                    throw new IllegalStateException("Migration didn't properly handle archiveOrder(it.bradavel.mysilca.revamp.database.entity.ArchiveOrder).\n"
                            + " Expected:\n" + _infoArchiveOrder + "\n"
                            + " Found:\n" + _existingArchiveOrder);
                }
                // Expects 8 columns with only id NOT NULL. Every address field, including
                // ship_code, must allow null.
                final HashMap<String, TableInfo.Column> _columnsBardes = new HashMap<String, TableInfo.Column>(8);
                _columnsBardes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBardes.put("ship_code", new TableInfo.Column("ship_code", "TEXT", false, 0));
                _columnsBardes.put("company", new TableInfo.Column("company", "TEXT", false, 0));
                _columnsBardes.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                _columnsBardes.put("zip", new TableInfo.Column("zip", "TEXT", false, 0));
                _columnsBardes.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                _columnsBardes.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsBardes.put("country", new TableInfo.Column("country", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBardes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBardes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBardes = new TableInfo("bardes", _columnsBardes, _foreignKeysBardes, _indicesBardes);
                final TableInfo _existingBardes = TableInfo.read(_db, "bardes");
                if (! _infoBardes.equals(_existingBardes)) {
                    throw new IllegalStateException("Migration didn't properly handle bardes(it.bradavel.mysilca.revamp.database.entity.Bardes).\n"
                            + " Expected:\n" + _infoBardes + "\n"
                            + " Found:\n" + _existingBardes);
                }
                // The key column is id_internal at position 1, while id is NOT NULL but has
                // position 0. A migration that made id the key would change both values and fail
                // the comparison.
                final HashMap<String, TableInfo.Column> _columnsHomeSlider = new HashMap<String, TableInfo.Column>(7);
                _columnsHomeSlider.put("id_internal", new TableInfo.Column("id_internal", "INTEGER", true, 1));
                _columnsHomeSlider.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsHomeSlider.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0));
                _columnsHomeSlider.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsHomeSlider.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsHomeSlider.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsHomeSlider.put("link_ext", new TableInfo.Column("link_ext", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHomeSlider = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHomeSlider = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHomeSlider = new TableInfo("homeSlider", _columnsHomeSlider, _foreignKeysHomeSlider, _indicesHomeSlider);
                final TableInfo _existingHomeSlider = TableInfo.read(_db, "homeSlider");
                if (! _infoHomeSlider.equals(_existingHomeSlider)) {
                    throw new IllegalStateException("Migration didn't properly handle homeSlider(it.bradavel.mysilca.revamp.database.entity.HomeSlider).\n"
                            + " Expected:\n" + _infoHomeSlider + "\n"
                            + " Found:\n" + _existingHomeSlider);
                }
                // Expects build as a required integer beside nullable version and changelog text.
                final HashMap<String, TableInfo.Column> _columnsVersionApp = new HashMap<String, TableInfo.Column>(4);
                _columnsVersionApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsVersionApp.put("version", new TableInfo.Column("version", "TEXT", false, 0));
                _columnsVersionApp.put("build", new TableInfo.Column("build", "INTEGER", true, 0));
                _columnsVersionApp.put("changelog", new TableInfo.Column("changelog", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVersionApp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVersionApp = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVersionApp = new TableInfo("versionApp", _columnsVersionApp, _foreignKeysVersionApp, _indicesVersionApp);
                final TableInfo _existingVersionApp = TableInfo.read(_db, "versionApp");
                if (! _infoVersionApp.equals(_existingVersionApp)) {
                    throw new IllegalStateException("Migration didn't properly handle versionApp(it.bradavel.mysilca.revamp.database.entity.VersionApp).\n"
                            + " Expected:\n" + _infoVersionApp + "\n"
                            + " Found:\n" + _existingVersionApp);
                }
                // Expects only id_playlist as key and title as nullable text.
                final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(2);
                _columnsPlaylists.put("id_playlist", new TableInfo.Column("id_playlist", "INTEGER", true, 1));
                _columnsPlaylists.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
                final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
                if (! _infoPlaylists.equals(_existingPlaylists)) {
                    throw new IllegalStateException("Migration didn't properly handle playlists(it.bradavel.mysilca.revamp.database.entity.Playlist).\n"
                            + " Expected:\n" + _infoPlaylists + "\n"
                            + " Found:\n" + _existingPlaylists);
                }
                // Expects id, id_lang and idPlaylist NOT NULL, and title, description, code and
                // thumb nullable.
                final HashMap<String, TableInfo.Column> _columnsTutorials = new HashMap<String, TableInfo.Column>(7);
                _columnsTutorials.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTutorials.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsTutorials.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsTutorials.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsTutorials.put("code", new TableInfo.Column("code", "TEXT", false, 0));
                _columnsTutorials.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
                _columnsTutorials.put("idPlaylist", new TableInfo.Column("idPlaylist", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTutorials = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTutorials = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTutorials = new TableInfo("tutorials", _columnsTutorials, _foreignKeysTutorials, _indicesTutorials);
                final TableInfo _existingTutorials = TableInfo.read(_db, "tutorials");
                if (! _infoTutorials.equals(_existingTutorials)) {
                    throw new IllegalStateException("Migration didn't properly handle tutorials(it.bradavel.mysilca.revamp.database.entity.Tutorial).\n"
                            + " Expected:\n" + _infoTutorials + "\n"
                            + " Found:\n" + _existingTutorials);
                }
                // Expects 4 columns: id and id_lang required, title and image nullable.
                final HashMap<String, TableInfo.Column> _columnsProductUses = new HashMap<String, TableInfo.Column>(4);
                _columnsProductUses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProductUses.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsProductUses.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsProductUses.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProductUses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProductUses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProductUses = new TableInfo("productUses", _columnsProductUses, _foreignKeysProductUses, _indicesProductUses);
                final TableInfo _existingProductUses = TableInfo.read(_db, "productUses");
                if (! _infoProductUses.equals(_existingProductUses)) {
                    throw new IllegalStateException("Migration didn't properly handle productUses(it.bradavel.mysilca.revamp.database.entity.ProductUse).\n"
                            + " Expected:\n" + _infoProductUses + "\n"
                            + " Found:\n" + _existingProductUses);
                }
                // Expects 9 columns with six NOT NULL integers: id, id_lang, parent, is_series,
                // by_use_series and index_list. Only title, image and image_banner may be null.
                final HashMap<String, TableInfo.Column> _columnsProductTypes = new HashMap<String, TableInfo.Column>(9);
                _columnsProductTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProductTypes.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsProductTypes.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsProductTypes.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsProductTypes.put("image_banner", new TableInfo.Column("image_banner", "TEXT", false, 0));
                _columnsProductTypes.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0));
                _columnsProductTypes.put("is_series", new TableInfo.Column("is_series", "INTEGER", true, 0));
                _columnsProductTypes.put("by_use_series", new TableInfo.Column("by_use_series", "INTEGER", true, 0));
                _columnsProductTypes.put("index_list", new TableInfo.Column("index_list", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProductTypes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProductTypes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProductTypes = new TableInfo("productTypes", _columnsProductTypes, _foreignKeysProductTypes, _indicesProductTypes);
                final TableInfo _existingProductTypes = TableInfo.read(_db, "productTypes");
                if (! _infoProductTypes.equals(_existingProductTypes)) {
                    throw new IllegalStateException("Migration didn't properly handle productTypes(it.bradavel.mysilca.revamp.database.entity.ProductType).\n"
                            + " Expected:\n" + _infoProductTypes + "\n"
                            + " Found:\n" + _existingProductTypes);
                }
                // Expects 17 columns, with only id, id_lang and index_list NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(17);
                _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProducts.put("id_lang", new TableInfo.Column("id_lang", "INTEGER", true, 0));
                _columnsProducts.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsProducts.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0));
                _columnsProducts.put("mainImage", new TableInfo.Column("mainImage", "TEXT", false, 0));
                _columnsProducts.put("videos", new TableInfo.Column("videos", "TEXT", false, 0));
                _columnsProducts.put("manuals", new TableInfo.Column("manuals", "TEXT", false, 0));
                _columnsProducts.put("gallery", new TableInfo.Column("gallery", "TEXT", false, 0));
                _columnsProducts.put("usesAssociated", new TableInfo.Column("usesAssociated", "TEXT", false, 0));
                _columnsProducts.put("index_list", new TableInfo.Column("index_list", "INTEGER", true, 0));
                // Marked nullable to match the DDL; a migration that declared idCategory NOT NULL
                // would fail the check even though its type is right.
                _columnsProducts.put("idCategory", new TableInfo.Column("idCategory", "INTEGER", false, 0));
                _columnsProducts.put("idLangCategory", new TableInfo.Column("idLangCategory", "INTEGER", false, 0));
                _columnsProducts.put("informations", new TableInfo.Column("informations", "TEXT", false, 0));
                _columnsProducts.put("features", new TableInfo.Column("features", "TEXT", false, 0));
                _columnsProducts.put("technical", new TableInfo.Column("technical", "TEXT", false, 0));
                _columnsProducts.put("faq", new TableInfo.Column("faq", "TEXT", false, 0));
                _columnsProducts.put("cutterReferences", new TableInfo.Column("cutterReferences", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProducts = new TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
                final TableInfo _existingProducts = TableInfo.read(_db, "products");
                if (! _infoProducts.equals(_existingProducts)) {
                    throw new IllegalStateException("Migration didn't properly handle products(it.bradavel.mysilca.revamp.database.entity.Product).\n"
                            + " Expected:\n" + _infoProducts + "\n"
                            + " Found:\n" + _existingProducts);
                }
                // Expects 9 columns with six NOT NULL integers: id, sent, read, delete, type and
                // idItem. Only title, short and text may be null.
                final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(9);
                _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotifications.put("short", new TableInfo.Column("short", "TEXT", false, 0));
                _columnsNotifications.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                _columnsNotifications.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
                _columnsNotifications.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
                _columnsNotifications.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0));
                _columnsNotifications.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsNotifications.put("idItem", new TableInfo.Column("idItem", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
                if (! _infoNotifications.equals(_existingNotifications)) {
                    throw new IllegalStateException("Migration didn't properly handle notifications(it.bradavel.mysilca.revamp.database.entity.Notification).\n"
                            + " Expected:\n" + _infoNotifications + "\n"
                            + " Found:\n" + _existingNotifications);
                }
                // Expects id and idDevice NOT NULL, and the three text columns nullable. This is
                // the last table checked, so passing here means the whole schema matched.
                final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(5);
                _columnsConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsConfigurations.put("tokenFirebase", new TableInfo.Column("tokenFirebase", "TEXT", false, 0));
                _columnsConfigurations.put("urlAvatar", new TableInfo.Column("urlAvatar", "TEXT", false, 0));
                _columnsConfigurations.put("idDevice", new TableInfo.Column("idDevice", "INTEGER", true, 0));
                _columnsConfigurations.put("langDevice", new TableInfo.Column("langDevice", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
                final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
                if (! _infoConfigurations.equals(_existingConfigurations)) {
                    throw new IllegalStateException("Migration didn't properly handle configurations(it.bradavel.mysilca.revamp.database.entity.Configuration).\n"
                            + " Expected:\n" + _infoConfigurations + "\n"
                            + " Found:\n" + _existingConfigurations);
                }
            }
        }, "bb3adeea5caaa4851156e78bd4910e19", "ec51c1c497d9678058bbdde9daed6a97");
        // The helper is named after the builder's database name, and the callback above is what
        // ties its create, upgrade and open events to the schema code in this class.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory chosen on the builder decides the concrete helper, so this class depends
        // only on the SupportSQLiteOpenHelper interface.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * The tracker is given the same 19 table names that createAllTables builds. A table left out
     * here would still store data, but writes to it would not reach observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "itemMenuHome","recentSearch","news","newsCategory","timestamps","eventContinents","events","barcodeFlow","archiveOrder","bardes","homeSlider","versionApp","playlists","tutorials","productUses","productTypes","products","notifications","configurations");
    }

    /**
     * Empties every table while keeping the schema and room_master_table, so the next open passes
     * the hash check without any rebuild.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes and VACUUM can take long.
        super.assertNotMainThread();
        // Getting the writable database opens the file first if it is not already open, which runs
        // the create, upgrade and open callbacks above.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through RoomDatabase's beginTransaction rather than _db keeps its own
            // bookkeeping, including the invalidation tracker, in step with this transaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `itemMenuHome`");
            _db.execSQL("DELETE FROM `recentSearch`");
            _db.execSQL("DELETE FROM `news`");
            _db.execSQL("DELETE FROM `newsCategory`");
            _db.execSQL("DELETE FROM `timestamps`");
            _db.execSQL("DELETE FROM `eventContinents`");
            _db.execSQL("DELETE FROM `events`");
            _db.execSQL("DELETE FROM `barcodeFlow`");
            _db.execSQL("DELETE FROM `archiveOrder`");
            _db.execSQL("DELETE FROM `bardes`");
            _db.execSQL("DELETE FROM `homeSlider`");
            _db.execSQL("DELETE FROM `versionApp`");
            _db.execSQL("DELETE FROM `playlists`");
            _db.execSQL("DELETE FROM `tutorials`");
            _db.execSQL("DELETE FROM `productUses`");
            _db.execSQL("DELETE FROM `productTypes`");
            _db.execSQL("DELETE FROM `products`");
            _db.execSQL("DELETE FROM `notifications`");
            _db.execSQL("DELETE FROM `configurations`");
            // Reached only if all 19 deletes succeed. If any delete throws, the transaction rolls
            // back, so either every table is emptied or none is.
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure. It commits or rolls back, then lets the exception,
            // if any, continue after the steps below.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
            // transaction, endTransaction closed only the inner level, inTransaction() stays true
            // and the compaction is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the file without the pages freed by the deletes, so the file shrinks
                // instead of keeping them for reuse.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the single AppConfigurationDao for this database and builds it on first use. After
     * the first call, the unlocked read of the volatile field answers at once. Only on seeing null
     * does the method lock this database and check again, because another thread may have built
     * the DAO in between. Example: threads A and B both see null, A takes the lock and builds the
     * DAO, and B then takes the lock, finds it set, and returns A's instance.
     */
    @Override
    public AppConfigurationDao mAppConfigurationDao() {
        if (_appConfigurationDao != null) {
            return _appConfigurationDao;
        } else {
            synchronized(this) {
                if(_appConfigurationDao == null) {
                    // Assigned only inside the lock, so no second instance can ever overwrite the
                    // first.
                    _appConfigurationDao = new AppConfigurationDao_Impl(this);
                }
                return _appConfigurationDao;
            }
        }
    }

    /**
     * If the constructor throws, the field is never assigned and stays null, so the next call
     * tries to build the DAO again.
     */
    @Override
    public AppVersionDao mAppVersionDao() {
        if (_appVersionDao != null) {
            return _appVersionDao;
        } else {
            synchronized(this) {
                if(_appVersionDao == null) {
                    _appVersionDao = new AppVersionDao_Impl(this);
                }
                return _appVersionDao;
            }
        }
    }

    /**
     * All getters lock the same object, this database. A thread building one DAO briefly holds up
     * the first call of every other getter, but later calls skip the lock entirely.
     */
    @Override
    public ArchiveOrderDao mArchiveOrderDao() {
        if (_archiveOrderDao != null) {
            return _archiveOrderDao;
        } else {
            synchronized(this) {
                if(_archiveOrderDao == null) {
                    _archiveOrderDao = new ArchiveOrderDao_Impl(this);
                }
                return _archiveOrderDao;
            }
        }
    }

    /**
     * The field is never reset in this class, so the DAO lives as long as this database object and
     * every caller shares it.
     */
    @Override
    public BarcodeFlowDao mBarcodeFlowDao() {
        if (_barcodeFlowDao != null) {
            return _barcodeFlowDao;
        } else {
            synchronized(this) {
                if(_barcodeFlowDao == null) {
                    _barcodeFlowDao = new BarcodeFlowDao_Impl(this);
                }
                return _barcodeFlowDao;
            }
        }
    }

    /**
     * The DAO receives this database as its only constructor argument, so it works through this
     * object's open helper rather than opening a file of its own.
     */
    @Override
    public BardesDao mBardesDao() {
        if (_bardesDao != null) {
            return _bardesDao;
        } else {
            synchronized(this) {
                if(_bardesDao == null) {
                    _bardesDao = new BardesDao_Impl(this);
                }
                return _bardesDao;
            }
        }
    }

    /**
     * Unlike clearAllTables, this getter makes no main-thread check, so a DAO can be obtained on
     * any thread.
     */
    @Override
    public EventContinentDao mEventContinentDao() {
        if (_eventContinentDao != null) {
            return _eventContinentDao;
        } else {
            synchronized(this) {
                if(_eventContinentDao == null) {
                    _eventContinentDao = new EventContinentDao_Impl(this);
                }
                return _eventContinentDao;
            }
        }
    }

    /**
     * The outer null check only saves taking the lock. Correctness rests on the second check
     * inside the synchronized block.
     */
    @Override
    public EventsDao mEventsDao() {
        if (_eventsDao != null) {
            return _eventsDao;
        } else {
            synchronized(this) {
                if(_eventsDao == null) {
                    _eventsDao = new EventsDao_Impl(this);
                }
                return _eventsDao;
            }
        }
    }

    /**
     * Returning from inside the lock hands back exactly the value the locked check saw or just
     * wrote.
     */
    @Override
    public HomeSliderDao mHomeSliderDao() {
        if (_homeSliderDao != null) {
            return _homeSliderDao;
        } else {
            synchronized(this) {
                if(_homeSliderDao == null) {
                    _homeSliderDao = new HomeSliderDao_Impl(this);
                }
                return _homeSliderDao;
            }
        }
    }

    /**
     * clearAllTables deletes rows but leaves the tables and this cached object in place, so a DAO
     * obtained before clearing keeps working afterwards.
     */
    @Override
    public NewsCategoryDao mNewsCategoryDao() {
        if (_newsCategoryDao != null) {
            return _newsCategoryDao;
        } else {
            synchronized(this) {
                if(_newsCategoryDao == null) {
                    _newsCategoryDao = new NewsCategoryDao_Impl(this);
                }
                return _newsCategoryDao;
            }
        }
    }

    /**
     * The field is declared volatile so that the fast path above can read it without the lock and
     * still see a fully built object.
     */
    @Override
    public NewsDao mNewsDao() {
        if (_newsDao != null) {
            return _newsDao;
        } else {
            synchronized(this) {
                if(_newsDao == null) {
                    _newsDao = new NewsDao_Impl(this);
                }
                return _newsDao;
            }
        }
    }

    /**
     * The getter does not open the database or run SQL itself; it only builds and caches the DAO
     * object.
     */
    @Override
    public NotificationsDao mNotificationsDao() {
        if (_notificationsDao != null) {
            return _notificationsDao;
        } else {
            synchronized(this) {
                if(_notificationsDao == null) {
                    _notificationsDao = new NotificationsDao_Impl(this);
                }
                return _notificationsDao;
            }
        }
    }

    /**
     * Works like the other getters; it caches into _orderMenuDao, which is filled only here.
     */
    @Override
    public OrderMenuDao mOrderMenuDao() {
        if (_orderMenuDao != null) {
            return _orderMenuDao;
        } else {
            synchronized(this) {
                if(_orderMenuDao == null) {
                    _orderMenuDao = new OrderMenuDao_Impl(this);
                }
                return _orderMenuDao;
            }
        }
    }

    /**
     * A call that races with another thread never yields two PlaylistDao objects, because the
     * second thread finds the field already set inside the lock.
     */
    @Override
    public PlaylistDao mPlaylistDao() {
        if (_playlistDao != null) {
            return _playlistDao;
        } else {
            synchronized(this) {
                if(_playlistDao == null) {
                    _playlistDao = new PlaylistDao_Impl(this);
                }
                return _playlistDao;
            }
        }
    }

    /**
     * Overrides an abstract accessor of AppDatabase, so callers holding only an AppDatabase
     * reference still get this cached ProductDao.
     */
    @Override
    public ProductDao mProductDao() {
        if (_productDao != null) {
            return _productDao;
        } else {
            synchronized(this) {
                if(_productDao == null) {
                    _productDao = new ProductDao_Impl(this);
                }
                return _productDao;
            }
        }
    }

    /**
     * Each getter caches into its own field, so building ProductTypeDao leaves the other DAO
     * fields as they were.
     */
    @Override
    public ProductTypeDao mProductTypeDao() {
        if (_productTypeDao != null) {
            return _productTypeDao;
        } else {
            synchronized(this) {
                if(_productTypeDao == null) {
                    _productTypeDao = new ProductTypeDao_Impl(this);
                }
                return _productTypeDao;
            }
        }
    }

    /**
     * The order in which the DAO fields are declared differs from the order of these getters,
     * which has no effect, since each getter touches only its own field.
     */
    @Override
    public ProductUseDao mProductUseDao() {
        if (_productUseDao != null) {
            return _productUseDao;
        } else {
            synchronized(this) {
                if(_productUseDao == null) {
                    _productUseDao = new ProductUseDao_Impl(this);
                }
                return _productUseDao;
            }
        }
    }

    /**
     * First use after the database object is created pays for one construction under the lock;
     * every later call is a single volatile read.
     */
    @Override
    public RecentSearchDao mRecentSearchDao() {
        if (_recentSearchDao != null) {
            return _recentSearchDao;
        } else {
            synchronized(this) {
                if(_recentSearchDao == null) {
                    _recentSearchDao = new RecentSearchDao_Impl(this);
                }
                return _recentSearchDao;
            }
        }
    }

    /**
     * Built against the same database object whose clearAllTables also empties timestamps, so both
     * see the same tables.
     */
    @Override
    public TimestampsDao mTimestampsDao() {
        if (_timestampsDao != null) {
            return _timestampsDao;
        } else {
            synchronized(this) {
                if(_timestampsDao == null) {
                    _timestampsDao = new TimestampsDao_Impl(this);
                }
                return _timestampsDao;
            }
        }
    }

    /**
     * Last of the 19 getters, one for each DAO field declared at the top; each one guards only its
     * own field.
     */
    @Override
    public TutorialDao mTutorialDao() {
        if (_tutorialDao != null) {
            return _tutorialDao;
        } else {
            synchronized(this) {
                if(_tutorialDao == null) {
                    _tutorialDao = new TutorialDao_Impl(this);
                }
                return _tutorialDao;
            }
        }
    }
}

/*
 * Defines the Room database that holds the app's cached content tables, with Converters registered
 * for every entity's non-primitive fields. getInstance lazily builds one process-wide instance
 * under double-checked locking. Callers reach each table only through the abstract DAO getters,
 * which Room implements. The schema is at version 5, and three migrations step an existing file up
 * from version 2; they mostly empty tables rather than convert rows.
 */
package it.bradavel.mysilca.revamp.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import it.bradavel.mysilca.revamp.database.dao.AppConfigurationDao;
import it.bradavel.mysilca.revamp.database.dao.AppVersionDao;
import it.bradavel.mysilca.revamp.database.dao.ArchiveOrderDao;
import it.bradavel.mysilca.revamp.database.dao.BarcodeFlowDao;
import it.bradavel.mysilca.revamp.database.dao.BardesDao;
import it.bradavel.mysilca.revamp.database.dao.EventContinentDao;
import it.bradavel.mysilca.revamp.database.dao.EventsDao;
import it.bradavel.mysilca.revamp.database.dao.HomeSliderDao;
import it.bradavel.mysilca.revamp.database.dao.NewsCategoryDao;
import it.bradavel.mysilca.revamp.database.dao.NewsDao;
import it.bradavel.mysilca.revamp.database.dao.NotificationsDao;
import it.bradavel.mysilca.revamp.database.dao.OrderMenuDao;
import it.bradavel.mysilca.revamp.database.dao.PlaylistDao;
import it.bradavel.mysilca.revamp.database.dao.ProductDao;
import it.bradavel.mysilca.revamp.database.dao.ProductTypeDao;
import it.bradavel.mysilca.revamp.database.dao.ProductUseDao;
import it.bradavel.mysilca.revamp.database.dao.RecentSearchDao;
import it.bradavel.mysilca.revamp.database.dao.TimestampsDao;
import it.bradavel.mysilca.revamp.database.dao.TutorialDao;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.database.entity.EventContinents;
import it.bradavel.mysilca.revamp.database.entity.HomeSlider;
import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.database.entity.NewsCategory;
import it.bradavel.mysilca.revamp.database.entity.Notification;
import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.database.entity.RecentSearch;
import it.bradavel.mysilca.revamp.database.entity.Timestamps;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.database.entity.VersionApp;

/**
 * The entity list and version number together define the schema Room checks on open, so changing
 * an entity needs a version bump and a matching migration added to the builder below.
 */
@Database(entities = {
        ItemMenuHome.class,
        RecentSearch.class,
        News.class,
        NewsCategory.class,
        Timestamps.class,
        EventContinents.class,
        Event.class,
        BarcodeFlow.class,
        ArchiveOrder.class,
        Bardes.class,
        HomeSlider.class,
        VersionApp.class,
        Playlist.class,
        Tutorial.class,
        ProductUse.class,
        ProductType.class,
        Product.class,
        Notification.class,
        Configuration.class
}, version = 5)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    // Name of the file Room opens in the app's databases directory; a different name would start a
    // new empty database instead of migrating this one.
    private static final String DATABASE_NAME = "myBradavelRevampDB";

    private static final Object LOCK = new Object();
    // volatile so a thread that sees a non-null value in the unlocked check also sees the fully
    // built instance.
    private static volatile AppDatabase sInstance;

    public abstract OrderMenuDao mOrderMenuDao();
    public abstract RecentSearchDao mRecentSearchDao();
    public abstract NewsDao mNewsDao();
    public abstract NewsCategoryDao mNewsCategoryDao();
    public abstract TimestampsDao mTimestampsDao();
    public abstract EventContinentDao mEventContinentDao();
    public abstract EventsDao mEventsDao();
    public abstract BarcodeFlowDao mBarcodeFlowDao();
    public abstract ArchiveOrderDao mArchiveOrderDao();
    public abstract BardesDao mBardesDao();
    public abstract HomeSliderDao mHomeSliderDao();
    public abstract AppVersionDao mAppVersionDao();
    public abstract PlaylistDao mPlaylistDao();
    public abstract TutorialDao mTutorialDao();
    public abstract ProductUseDao mProductUseDao();
    public abstract ProductTypeDao mProductTypeDao();
    public abstract ProductDao mProductDao();
    public abstract NotificationsDao mNotificationsDao();
    public abstract AppConfigurationDao mAppConfigurationDao();

    // The first check skips locking once the instance exists; the second, inside the lock, stops
    // two threads that both saw null from building two databases. The application context is used
    // so the singleton does not hold on to a caller's Activity.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // Room chains the registered migrations, so a file at version 2 runs 2→3, 3→4
                    // and 4→5 in that order. build() does not open the file; Room opens it and
                    // runs the migrations on first access.
                    sInstance = Room
                            .databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .addMigrations(migration2To3, migration3To4, migration4To5)
                            .build();
                }
            }
        }
        return sInstance;
    }

    // Products are deleted first, and the new column is NOT NULL with DEFAULT 0 because SQLite's
    // ALTER TABLE ADD COLUMN needs a default for a NOT NULL column.
    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM products");
            database.execSQL("ALTER TABLE products ADD COLUMN index_list INTEGER NOT NULL DEFAULT 0");
            // Sets the products value of the timestamps row with id 1 to 0, matching the products
            // table that was just emptied.
            database.execSQL("UPDATE timestamps SET products = 0 WHERE id = 1");
        }
    };
    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Empties products, productTypes and productUses before adding index_list to
            // productTypes, then resets the same products timestamp as the previous step.
            database.execSQL("DELETE FROM products");
            database.execSQL("DELETE FROM productTypes");
            database.execSQL("DELETE FROM productUses");
            database.execSQL("ALTER TABLE productTypes ADD COLUMN index_list INTEGER NOT NULL DEFAULT 0");
            database.execSQL("UPDATE timestamps SET products = 0 WHERE id = 1");
        }
    };
    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Only clears the home menu rows; no schema statement runs in this step.
            database.execSQL("DELETE FROM itemMenuHome");
        }
    };
}

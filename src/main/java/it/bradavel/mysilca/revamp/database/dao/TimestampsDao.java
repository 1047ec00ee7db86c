package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Timestamps;

import java.util.List;

/**
 * The timestamps table holds one row, id 1. Each getter returns 0 while that row does not exist,
 * so an update before createTimestampsTable asks the server for everything.
 */
@Dao
public interface TimestampsDao {

    /**
     * IGNORE keeps a row that is already stored, so its timestamps are never reset by this insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertTimestamps(Timestamps... timestamps);

    @Query("SELECT * FROM timestamps")
    List<Timestamps> getTimestamps();

    @Query("SELECT home FROM timestamps WHERE id = 1")
    int getTimestampHomeSlider();

    @Query("SELECT products FROM timestamps WHERE id = 1")
    int getTimestampProducts();

    @Query("SELECT events FROM timestamps WHERE id = 1")
    int getTimestampEvents();

    @Query("SELECT news FROM timestamps WHERE id = 1")
    int getTimestampNews();

    @Query("SELECT tutorials FROM timestamps WHERE id = 1")
    int getTimestampTutorials();

    @Query("SELECT archiveOrders FROM timestamps WHERE id = 1")
    int getTimestampArchiveOrders();

    @Query("SELECT barcode FROM timestamps WHERE id = 1")
    int getTimestampBarcode();

    @Query("UPDATE timestamps SET home = :timestamp WHERE id = 1")
    void updateTimestampHomeSlider(int timestamp);

    @Query("UPDATE timestamps SET products = :timestamp WHERE id = 1")
    void updateTimestampProducts(int timestamp);

    @Query("UPDATE timestamps SET events = :timestamp WHERE id = 1")
    void updateTimestampEvents(int timestamp);

    @Query("UPDATE timestamps SET news = :timestamp WHERE id = 1")
    void updateTimestampNews(int timestamp);

    @Query("UPDATE timestamps SET tutorials = :timestamp WHERE id = 1")
    void updateTimestampTutorials(int timestamp);

    /**
     * The server sends this timestamp as text, e.g. "1718000400". The INTEGER column stores it as
     * a number.
     */
    @Query("UPDATE timestamps SET archiveOrders = :timestamp WHERE id = 1")
    void updateTimestampArchiveOrders(String timestamp);

    @Query("UPDATE timestamps SET barcode = :timestamp WHERE id = 1")
    void updateTimestampBarcode(String timestamp);

    /**
     * Zeroes the timestamps of the content that comes in the device language (home, products,
     * events, news, tutorials), so the next updates fetch all of it again in the new language. The
     * barcode and archive timestamps do not depend on the language and are kept.
     */
    @Query("UPDATE timestamps SET home = 0, products = 0, events = 0, news = 0, tutorials = 0 WHERE id = 1")
    void resetTimestampsForChangeDeviceLanguage();
}

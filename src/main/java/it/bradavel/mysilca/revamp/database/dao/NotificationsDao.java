/*
 * Declares the notifications table queries: a listing of rows whose `delete` column is 0, newest
 * sent first, a count of unread rows, marking a row read, single-row and whole-table deletes, and
 * replacing inserts. `delete` is quoted because DELETE is an SQL keyword.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Notification;

import java.util.List;

@Dao
public interface NotificationsDao {

    @Query("SELECT * FROM notifications WHERE `delete` = 0 ORDER BY sent DESC")
    List<Notification> getAllNotificationsFromDb();

    @Query("SELECT count(*) FROM notifications WHERE read = 0 AND `delete` = 0")
    int numNotificationNotRead();

    /**
     * Stores the timestamp in read. Any non-zero value removes the row from
     * numNotificationNotRead, while passing 0 leaves it unread.
     */
    @Query("UPDATE notifications SET read =:timestamp WHERE id =:id")
    void setNotificationRead(int id, int timestamp);

    @Query("DELETE FROM notifications WHERE id = :id")
    void deleteNotification(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotification(Notification... notifications);

    @Query("DELETE FROM notifications")
    void emptyTable();
}

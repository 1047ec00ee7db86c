/*
 * Declares the queries on the events table. Past and upcoming lists split on
 * event_finish_date_timestamp against the passed value, so an event finishing exactly at that
 * value counts as archived. The archive is ordered newest start first, and the upcoming list
 * soonest start first.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Event;

import java.util.List;

@Dao
public interface EventsDao {

    @Query("SELECT * FROM events WHERE event_finish_date_timestamp <= :timestampNow ORDER BY event_start_date_timestamp DESC")
    List<Event> getArchiveOfEvents(String timestampNow);

    @Query("SELECT * FROM events WHERE event_finish_date_timestamp > :timestampNow ORDER BY event_start_date_timestamp ASC")
    List<Event> getListOfEvents(String timestampNow);

    @Query("SELECT files FROM events WHERE id=:id")
    String getFilesOfEvent(int id);

    /**
     * The title is used as a LIKE pattern exactly as passed, so any % or _ wildcards must be
     * supplied by the caller.
     */
    @Query("SELECT * FROM events WHERE title LIKE :title")
    List<Event> getEventsForSearch(String title);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvents(Event... events);

    @Query("SELECT * FROM events WHERE id=:id")
    Event getEvent(int id);

    @Query("DELETE FROM events")
    void emptyTable();

    /**
     * Deletes every event whose id is not in the list. No id is exempted here, unlike the -1 row
     * kept by the continent and category deletes.
     */
    @Query("DELETE FROM events WHERE id NOT IN (:ids)")
    void deleteEvent(List<Integer> ids);

    @Query("SELECT id FROM events")
    List<Integer> getEventsId();
}

/*
 * Declares the queries on the eventContinents table: replacing inserts, reads of whole rows or of
 * ids only, a full wipe, and a pruning delete. The continent_id -1 row is left out by the filtered
 * id read and is never removed by the pruning delete.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.EventContinents;

import java.util.List;

@Dao
public interface EventContinentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEventContinent(EventContinents... eventContinents);

    @Query("SELECT * FROM eventContinents")
    List<EventContinents> getEventContinents();

    @Query("SELECT continent_id FROM eventContinents")
    List<Integer> getIdContinents();

    @Query("SELECT continent_id FROM eventContinents WHERE continent_id <> -1")
    List<Integer> getIdContinentsWithoutFirstElement();

    @Query("DELETE FROM eventContinents")
    void emptyTable();

    /**
     * Example: with rows -1, 1, 2, 3 and ids [1, 3], only row 2 is deleted.
     */
    @Query("DELETE FROM eventContinents WHERE continent_id <> -1 AND continent_id NOT IN (:id)")
    void deleteContinent(List<Integer> id);
}

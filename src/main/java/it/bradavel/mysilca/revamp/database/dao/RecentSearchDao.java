/*
 * Declares Room access to the recentSearch table: inserts of searches, their texts newest first,
 * and a delete of every stored search.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.RecentSearch;

import java.util.List;

@Dao
public interface RecentSearchDao {

    /**
     * Uses the default ABORT strategy, so an insert that breaks a constraint fails with an
     * exception.
     */
    @Insert
    void insertItem(RecentSearch... recentSearches);

    /**
     * Newest first, by the time stored with each search.
     */
    @Query("SELECT search FROM recentSearch ORDER BY timestamp DESC")
    List<String> getAllRecentSearch();

    @Query("DELETE FROM recentSearch")
    void emptyTable();
}

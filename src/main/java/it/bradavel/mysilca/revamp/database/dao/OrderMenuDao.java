/*
 * Declares the queries on itemMenuHome. They split home-menu entries into fixed and dynamic sets,
 * each ordered by click count, replace-insert entries, and raise the click counter for a section
 * link so the most-visited entries sort first.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;

import java.util.List;

@Dao
public interface OrderMenuDao {
    @Query("SELECT * FROM itemMenuHome WHERE fixedItem = 0 ORDER BY numClick DESC")
    List<ItemMenuHome> getMenuHomeItemsDynamic();

    @Query("SELECT * FROM itemMenuHome WHERE fixedItem = 1 ORDER BY numClick DESC")
    List<ItemMenuHome> getMenuHomeItemsFixed();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(List<ItemMenuHome> listItems);

    @Query("UPDATE itemMenuHome SET numClick = numClick+1 WHERE sectionLink =:link")
    void increaseSectionVisit(String link);
}

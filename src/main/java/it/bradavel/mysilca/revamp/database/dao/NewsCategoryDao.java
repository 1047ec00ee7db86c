/*
 * Declares the newsCategory queries: replacing inserts, a read of all categories, a full wipe, and
 * a pruning delete that never removes category -1.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.NewsCategory;

import java.util.List;

@Dao
public interface NewsCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsCategory(NewsCategory... newsCategories);

    @Query("SELECT * FROM newsCategory")
    List<NewsCategory> getNewsCategories();

    @Query("DELETE FROM newsCategory")
    void emptyTable();

    /**
     * Deletes categories whose ids are absent from the list, always keeping -1. Example: rows -1,
     * 4, 5 with ids [5] leave -1 and 5.
     */
    @Query("DELETE FROM newsCategory WHERE category_id <> -1 AND category_id NOT IN (:id)")
    void deleteCategories(List<Integer> id);
}

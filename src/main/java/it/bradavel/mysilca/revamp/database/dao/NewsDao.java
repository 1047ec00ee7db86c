/*
 * Declares the news table queries: replacing inserts, whole-table deletes and keep-list deletes, a
 * listing ordered by publish_date_timestamp descending, lookups by id and a title search.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.News;

import java.util.List;

@Dao
public interface NewsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNews(News... news);

    @Query("DELETE FROM news")
    void emptyTable();

    @Query("DELETE FROM news WHERE id NOT IN (:ids)")
    void deleteNews(List<Integer> ids);

    @Query("SELECT * FROM news ORDER BY publish_date_timestamp DESC")
    List<News> getListOfNews();

    @Query("SELECT * FROM news WHERE id=:id")
    News getNews(int id);

    @Query("SELECT files FROM news WHERE id=:id")
    String getFilesOfNews(int id);

    /**
     * The argument is the whole LIKE pattern, so callers supply any % wildcards themselves.
     */
    @Query("SELECT * FROM news WHERE title LIKE :title")
    List<News> getNewsForSearch(String title);

}

/*
 * Declares the homeSlider queries: replacing inserts, a read of all slides, a full wipe, and a
 * single-slide lookup.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.HomeSlider;

import java.util.List;

@Dao
public interface HomeSliderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSlider(HomeSlider... sliders);

    @Query("SELECT * FROM homeSlider")
    List<HomeSlider> getHomeSliders();

    @Query("DELETE FROM homeSlider")
    void emptyTable();

    /**
     * Matches id_internal, not the separate id column.
     */
    @Query("SELECT * FROM homeSlider WHERE id_internal = :id")
    HomeSlider getHomeSlider(int id);

}

/*
 * Gives access to the bardes table: reads every row or one row by id, inserts rows that replace
 * any conflicting row, and empties the table with emptyTable.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Bardes;

import java.util.List;

@Dao
public interface BardesDao {
    @Query("SELECT * FROM bardes")
    public List<Bardes> getAllBardes();

    /**
     * Maps a single entity, so Room returns null when no row has the given id.
     */
    @Query("SELECT * FROM bardes WHERE id = :id")
    Bardes getBardesById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBardes(Bardes ... bardes);

    @Query("DELETE FROM bardes")
    public void emptyTable();
}

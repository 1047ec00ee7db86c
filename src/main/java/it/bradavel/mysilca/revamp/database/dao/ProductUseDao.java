/*
 * Declares Room access to the productUses table: replace-on-conflict inserts, a delete that keeps
 * only the given ids, and a read of every stored use.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.ProductUse;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface ProductUseDao {

    @Insert(onConflict = REPLACE)
    void insertUse(ProductUse... productUses);

    /**
     * Keeps only the listed ids. An empty list deletes every use.
     */
    @Query("DELETE FROM productUses WHERE id NOT IN (:ids)")
    void deleteProductUses(List<Integer> ids);

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM productUses")
    List<ProductUse> getListProductUses();
}

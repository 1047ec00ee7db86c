/*
 * Stores archived orders in archiveOrder and reads them back either as a list filtered by type and
 * sorted by descending timestamp, or one at a time by id. Inserting an order whose id already
 * exists replaces it, and emptyTable deletes every row.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;

import java.util.List;

@Dao
public interface ArchiveOrderDao {
    @Query("SELECT * FROM archiveOrder where type = :typeArchive ORDER BY timestamp DESC")
    public List<ArchiveOrder> getArchiveOrders(int typeArchive);

    /**
     * Counts orders of every type together; rows with a NULL id would not be counted.
     */
    @Query("SELECT COUNT(id) FROM archiveOrder")
    public int getNumOfOrders();

    @Query("SELECT * FROM archiveOrder where id = :idOrder")
    public ArchiveOrder getOrder(int idOrder);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrders(ArchiveOrder ... orders);

    @Query("DELETE FROM archiveOrder")
    void emptyTable();


}

/*
 * Keeps barcode flows in barcodeFlow, read either all together or one per type; conflicting
 * inserts replace the existing row, and emptyTable clears the table.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;

import java.util.List;

@Dao
public interface BarcodeFlowDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertFlow(BarcodeFlow ... flows);

    @Query("SELECT * FROM barcodeFlow")
    public List<BarcodeFlow> getFlows();


    /**
     * The type column is matched directly; when several rows share a type, only the first row
     * returned is given back.
     */
    @Query("SELECT * FROM barcodeFlow WHERE type = :type")
    public BarcodeFlow getFlow(int type);

    @Query("DELETE FROM barcodeFlow")
    public void emptyTable();

}

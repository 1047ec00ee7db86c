/*
 * Room entity for one archived order row in table archiveOrder. Two constructors fill two
 * different field sets and record which one was used in type. Type 0 marks the set with note, flow
 * and wholesaler_distributor, and type 1 marks the set with bill_data and ship_address. The
 * no-argument constructor leaves type at -1 until Room or a caller fills the fields.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.network.response.ArchiveBillData;
import it.bradavel.mysilca.revamp.network.response.ArchiveOrderDetail;
import it.bradavel.mysilca.revamp.network.response.ArchiveShipAddress;
import it.bradavel.mysilca.revamp.network.response.ArchiveUser;
import it.bradavel.mysilca.revamp.network.response.ArchiveWholesalerDistributor;

import java.util.ArrayList;

@Entity(tableName = "archiveOrder")
public class ArchiveOrder {

    /**
     * Room generates this value on insert; a new object keeps 0 here until it is saved.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * -1 marks an object made through the no-argument constructor; the two filling constructors
     * overwrite it with 0 or 1.
     */
    public int type = -1;

    public String timestamp;

    public String buyerOrderNumber;

    public String note;

    public String flow;

    //ORD1
    @TypeConverters(Converters.class)
    public ArrayList<ArchiveOrderDetail> order_details;

    /**
     * Embedded objects are flattened, so their fields become columns of this same table rather
     * than a separate table.
     */
    @Embedded
    public ArchiveUser user;

    @Embedded
    public ArchiveWholesalerDistributor wholesaler_distributor;

    //ORD2
    @Embedded
    public ArchiveBillData bill_data;

    @Embedded
    public ArchiveShipAddress ship_address;

    public ArchiveOrder(){}

    public ArchiveOrder(String timestamp, String buyerOrderNumber, String note, String flow,
                        ArrayList<ArchiveOrderDetail> order_details, ArchiveUser user,
                        ArchiveWholesalerDistributor wholesaler_distributor) {
        this.timestamp = timestamp;
        this.buyerOrderNumber = buyerOrderNumber;
        this.note = note;
        this.flow = flow;
        this.order_details = order_details;
        this.user = user;
        this.wholesaler_distributor = wholesaler_distributor;

        // Example: an order built here reads type 0, while bill_data and ship_address stay null.
        type = 0;
    }

    public ArchiveOrder(String timestamp, String buyerOrderNumber,
                        ArrayList<ArchiveOrderDetail> order_details, ArchiveUser user,
                        ArchiveBillData bill_data, ArchiveShipAddress ship_address) {
        this.timestamp = timestamp;
        this.buyerOrderNumber = buyerOrderNumber;
        this.order_details = order_details;
        this.user = user;
        this.bill_data = bill_data;
        this.ship_address = ship_address;

        // An order built here reads type 1, while note, flow and wholesaler_distributor stay null.
        type = 1;
    }

}

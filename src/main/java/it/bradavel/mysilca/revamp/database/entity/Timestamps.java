package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "timestamps")
public class Timestamps {

    /**
     * The key is fixed at 1, so one row holds every timestamp. Each field stays 0 until a value is
     * stored.
     */
    @PrimaryKey()
    public int id = 1;

    //Timestamp of the last news received from the webservice
    public int news = 0;

    //Timestamp of the last events received from the webservice
    public int events = 0;

    //Timestamp of the last barcodeInfo received from the webservice
    public int barcode = 0;

    //Timestamp of the last archiveOrder received from the webservice
    public int archiveOrders = 0;

    //Timestamp of the last slider of the home from the webservice
    public int home = 0;

    //Timestamp of the last Tutorials from the webservice
    public int tutorials = 0;

    //Timestamp of the last Products from the webservice
    public int products = 0;

}

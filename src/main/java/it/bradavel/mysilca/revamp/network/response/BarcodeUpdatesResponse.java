/*
 * Reply carrying a string flag on whether the barcode database is updated, the BarcodeUpdates to
 * apply and a timestamp, all read by Gson from the keys named below.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarcodeUpdatesResponse {

    /**
     * A String, not a Boolean, so callers compare its text; nothing here parses it.
     */
    @SerializedName("barcode_db_is_updated")
    @Expose
    private String barcodeDbIsUpdated;
    /**
     * Null when the updates key is absent, so check it before reading its insert or delete lists.
     */
    @SerializedName("updates")
    @Expose
    private BarcodeUpdates updates;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * 
     * @return
     *     The barcodeDbIsUpdated
     */
    public String getBarcodeDbIsUpdated() {
        return barcodeDbIsUpdated;
    }

    /**
     * 
     * @param barcodeDbIsUpdated
     *     The barcode_db_is_updated
     */
    public void setBarcodeDbIsUpdated(String barcodeDbIsUpdated) {
        this.barcodeDbIsUpdated = barcodeDbIsUpdated;
    }

    /**
     * 
     * @return
     *     The updates
     */
    public BarcodeUpdates getUpdates() {
        return updates;
    }

    /**
     * 
     * @param updates
     *     The updates
     */
    public void setUpdates(BarcodeUpdates updates) {
        this.updates = updates;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}

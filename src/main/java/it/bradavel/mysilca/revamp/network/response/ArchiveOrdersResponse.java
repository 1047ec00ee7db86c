/*
 * Top of the order-archive reply. It holds a flag string saying whether the archive is updated,
 * the archived orders each paired with its own timestamp, and a timestamp for the reply as a
 * whole. Gson fills it from the keys in each @SerializedName.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArchiveOrdersResponse {

    /**
     * A String, not a Boolean, so callers compare its text; no parsing happens here.
     */
    @SerializedName("archive_is_updated")
    @Expose
    private String archiveIsUpdated;
    /**
     * Null when list_orders is missing, because of the explicit null start; an empty JSON array
     * gives an empty list instead.
     */
    @SerializedName("list_orders")
    @Expose
    private List<ArchiveListOrder> listOrders = null;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * 
     * @return
     *     The archiveIsUpdated
     */
    public String getArchiveIsUpdated() {
        return archiveIsUpdated;
    }

    /**
     * 
     * @param archiveIsUpdated
     *     The archive_is_updated
     */
    public void setArchiveIsUpdated(String archiveIsUpdated) {
        this.archiveIsUpdated = archiveIsUpdated;
    }

    /**
     * 
     * @return
     *     The listOrders
     */
    public List<ArchiveListOrder> getListOrders() {
        return listOrders;
    }

    /**
     * 
     * @param listOrders
     *     The list_orders
     */
    public void setListOrders(List<ArchiveListOrder> listOrders) {
        this.listOrders = listOrders;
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

/*
 * Pairs one archived order with the timestamp string sent alongside it; ArchiveOrdersResponse
 * holds a list of these.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveListOrder {

    @SerializedName("order")
    @Expose
    private ArchiveOrder order;
    /**
     * Kept as raw text exactly as received; nothing here parses it, so any date handling is up to
     * the caller.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * 
     * @return
     *     The order
     */
    public ArchiveOrder getOrder() {
        return order;
    }

    /**
     * 
     * @param order
     *     The order
     */
    public void setOrder(ArchiveOrder order) {
        this.order = order;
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

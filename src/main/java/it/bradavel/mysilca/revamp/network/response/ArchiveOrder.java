/*
 * An archived order as read by Gson. It nests the buyer (ArchiveUser), the billing data, the
 * shipping address and the wholesaler, plus flow, note, type and buyer order number. Its
 * order_details array becomes a list of ArchiveOrderDetail lines, and ArchiveOrdersResponse
 * reaches each order through ArchiveListOrder. Every nested object is null when its key is absent.
 * The getters return the stored references directly, so changes made to a returned object or list
 * show up in this order.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArchiveOrder {

    @SerializedName("user")
    @Expose
    private ArchiveUser user;
    @SerializedName("bill_data")
    @Expose
    private ArchiveBillData billData;
    @SerializedName("ship_address")
    @Expose
    private ArchiveShipAddress shipAddress;
    @SerializedName("wholesaler_distributor")
    @Expose
    private ArchiveWholesalerDistributor wholesalerDistributor;
    @SerializedName("flow")
    @Expose
    private String flow;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Boxed Integer, so an absent type key gives null; compare with equals or check for null
     * before unboxing.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * The explicit null start means an order without order_details yields null here, not an empty
     * list; check before iterating.
     */
    @SerializedName("order_details")
    @Expose
    private ArrayList<ArchiveOrderDetail> orderDetails = null;
    @SerializedName("buyerOrderNumber")
    @Expose
    private String buyerOrderNumber;

    public ArchiveBillData getBillData() {
        return billData;
    }

    public void setBillData(ArchiveBillData billData) {
        this.billData = billData;
    }

    public String getBuyerOrderNumber() {
        return buyerOrderNumber;
    }

    public void setBuyerOrderNumber(String buyerOrderNumber) {
        this.buyerOrderNumber = buyerOrderNumber;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<ArchiveOrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(ArrayList<ArchiveOrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public ArchiveShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(ArchiveShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArchiveUser getUser() {
        return user;
    }

    public void setUser(ArchiveUser user) {
        this.user = user;
    }

    public ArchiveWholesalerDistributor getWholesalerDistributor() {
        return wholesalerDistributor;
    }

    public void setWholesalerDistributor(ArchiveWholesalerDistributor wholesalerDistributor) {
        this.wholesalerDistributor = wholesalerDistributor;
    }
}

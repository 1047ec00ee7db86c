/*
 * Changes to apply to a barcode database, read by Gson: a promotion image string plus lists of
 * BarcodeInserts and BarcodeDeletes entries, each with a key, an article and a qt string.
 * BarcodeUpdatesResponse carries one of these under its updates key.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarcodeUpdates {

   @SerializedName("image_promotion")
    @Expose
    private String imagePromotion;
    /**
     * Starts null, so a reply without an insert key leaves null here while an empty array gives an
     * empty list; callers must handle both.
     */
    @SerializedName("insert")
    @Expose
    private List<BarcodeInserts> insert = null;
    /**
     * The same null rule as for insert applies to the delete list.
     */
    @SerializedName("delete")
    @Expose
    private List<BarcodeDeletes> delete = null;

    /**
     * 
     * @return
     *     The imagePromotion
     */
    public String getImagePromotion() {
        return imagePromotion;
    }

    /**
     * 
     * @param imagePromotion
     *     The image_promotion
     */
    public void setImagePromotion(String imagePromotion) {
        this.imagePromotion = imagePromotion;
    }

    /**
     * 
     * @return
     *     The insert
     */
    public List<BarcodeInserts> getInsert() {
        return insert;
    }

    /**
     * 
     * @param insert
     *     The insert
     */
    public void setInsert(List<BarcodeInserts> insert) {
        this.insert = insert;
    }

    /**
     * 
     * @return
     *     The delete
     */
    public List<BarcodeDeletes> getDelete() {
        return delete;
    }

    /**
     * 
     * @param delete
     *     The delete
     */
    public void setDelete(List<BarcodeDeletes> delete) {
        this.delete = delete;
    }

}

/*
 * Settings for one barcode flow read by Gson: an enable flag, an image string and a text string.
 * BarcodeFlows holds one of these under its d key, next to a BarcodeIndirectFlow under i.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarcodeDirectFlow {
    /**
     * Boxed Boolean, so an absent enable key gives null rather than false; test with
     * Boolean.TRUE.equals or a null check before unboxing.
     */
    @SerializedName("enable")
    @Expose
    private Boolean enable;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * 
     * @return
     *     The enable
     */
    public Boolean getEnable() {
        return enable;
    }

    /**
     * 
     * @param enable
     *     The enable
     */
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    /**
     * 
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    /**
     * 
     * @param image
     *     The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * 
     * @param text
     *     The text
     */
    public void setText(String text) {
        this.text = text;
    }

}

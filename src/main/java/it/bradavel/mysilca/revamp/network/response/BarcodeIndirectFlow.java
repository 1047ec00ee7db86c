package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The indirect flow "i": the same enable, image and text as the direct flow, plus the kind of
 * indirect order in "type" (w, d or d_manual).
 */
public class BarcodeIndirectFlow extends BarcodeDirectFlow {

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

}

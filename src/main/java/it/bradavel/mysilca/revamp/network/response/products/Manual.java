package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entry of a product's "manuals", e.g. {"id":77,"name":"User manual","url":"http://…/m.pdf"}.
 * The id is what requestManual sends; the list is stored as JSON text in products.manuals.
 */
public class Manual {

    @SerializedName("id")
    @Expose
    private int manualId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url")
    @Expose
    private String url;

    public int getManualId() {
        return manualId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setManualId(int manualId) {
        this.manualId = manualId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

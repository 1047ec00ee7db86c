/*
 * Describes one gallery image with a name and two URL strings, fullscreenUrl and thumbUrl, whose
 * JSON keys match the field names. Nothing here checks or loads the URLs, and a missing key leaves
 * its field null.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gallery {
    @SerializedName("fullscreenUrl")
    @Expose
    private String fullscreenUrl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbUrl")
    @Expose
    private String thumbUrl;

    public String getFullscreenUrl() {
        return fullscreenUrl;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setFullscreenUrl(String fullscreenUrl) {
        this.fullscreenUrl = fullscreenUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}

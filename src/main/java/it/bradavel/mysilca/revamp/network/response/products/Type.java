/*
 * Describes one product type entry from the categories type list, with ids, a title, two image
 * strings, a priority, a parent and two series flags. Numeric fields are primitive int and read as
 * 0 when missing, while isSeries and byUseSeries are Boolean and stay null.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Type {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("id_lang")
    @Expose
    private int idLang;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_banner")
    @Expose
    private String imageBanner;
    @SerializedName("priority")
    @Expose
    private int priority;
    /**
     * Holds an int only; nothing in this class resolves it to another Type.
     */
    @SerializedName("parent")
    @Expose
    private int parent;
    /**
     * Boxed Boolean, so getIsSeries may return null; testing it directly in an if unboxes it and
     * throws NullPointerException when the key was absent.
     */
    @SerializedName("is_series")
    @Expose
    private Boolean isSeries;
    /**
     * The same null rule as isSeries applies to byUseSeries.
     */
    @SerializedName("by_use_series")
    @Expose
    private Boolean byUseSeries;

    public Boolean getByUseSeries() {
        return byUseSeries;
    }

    public int getId() {
        return id;
    }

    public int getIdLang() {
        return idLang;
    }

    public String getImage() {
        return image;
    }

    public String getImageBanner() {
        return imageBanner;
    }

    public Boolean getIsSeries() {
        return isSeries;
    }

    public int getParent() {
        return parent;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public void setByUseSeries(Boolean byUseSeries) {
        this.byUseSeries = byUseSeries;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdLang(int idLang) {
        this.idLang = idLang;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageBanner(String imageBanner) {
        this.imageBanner = imageBanner;
    }

    public void setIsSeries(Boolean isSeries) {
        this.isSeries = isSeries;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

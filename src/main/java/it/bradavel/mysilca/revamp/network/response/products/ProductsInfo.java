/*
 * Describes one product as Gson reads it: an id as a PairIds object, image, title and subtitle
 * strings, a Category, a DetailsProduct, and ArrayLists of video strings, Manual entries, Gallery
 * images and associated uses. The class only stores and returns these values. Getters hand back
 * the stored list objects, so a caller that modifies a list changes this product's data. Object
 * and list fields stay null for missing keys, while priority is a primitive int and reads as 0.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.bradavel.mysilca.revamp.network.response.PairIds;

import java.util.ArrayList;

public class ProductsInfo {

    /**
     * The id key holds a whole PairIds object rather than a number, so the numeric id comes from
     * id.getId().
     */
    @SerializedName("id")
    @Expose
    private PairIds id;
    @SerializedName("mainImage")
    @Expose
    private String mainImage;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("detailsProduct")
    @Expose
    private DetailsProduct detailsProduct;
    @SerializedName("videos")
    @Expose
    private ArrayList<String> videos = null;
    @SerializedName("manuals")
    @Expose
    private ArrayList<Manual> manuals = null;
    @SerializedName("gallery")
    @Expose
    private ArrayList<Gallery> gallery = null;
    /**
     * Associated uses are PairIds entries, the same type as ProductResponse's all_uses_id list.
     */
    @SerializedName("usesAssociated")
    @Expose
    private ArrayList<PairIds> usesAssociated = null;
    /**
     * Read from this product's own priority key; ProductResponse.getPriority takes priority from
     * the PairIds entries instead.
     */
    @SerializedName("priority")
    @Expose
    private int priority;

    public Category getCategory() {
        return category;
    }

    public DetailsProduct getDetailsProduct() {
        return detailsProduct;
    }

    public ArrayList<Gallery> getGallery() {
        return gallery;
    }

    public PairIds getId() {
        return id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public ArrayList<Manual> getManuals() {
        return manuals;
    }

    public int getPriority() {
        return priority;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PairIds> getUsesAssociated() {
        return usesAssociated;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDetailsProduct(DetailsProduct detailsProduct) {
        this.detailsProduct = detailsProduct;
    }

    public void setGallery(ArrayList<Gallery> gallery) {
        this.gallery = gallery;
    }

    public void setId(PairIds id) {
        this.id = id;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setManuals(ArrayList<Manual> manuals) {
        this.manuals = manuals;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsesAssociated(ArrayList<PairIds> usesAssociated) {
        this.usesAssociated = usesAssociated;
    }

    public void setVideos(ArrayList<String> videos) {
        this.videos = videos;
    }
}

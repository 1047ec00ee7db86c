/*
 * Holds one use entry as Gson reads it, each field filled from the key in its SerializedName. An
 * absent id or id_lang reads as 0, and an absent title or image reads as null. The setters serve
 * code that builds an entry by hand.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents one entry of the categories "use" list: the first four keys of Type. Stored as
 * entity.ProductUse.
 */
public class Use {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The key id_lang and the field idLang differ, so only SerializedName links them.
     */
    @SerializedName("id_lang")
    @Expose
    private int idLang;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    public int getId() {
        return id;
    }

    public int getIdLang() {
        return idLang;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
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

    public void setTitle(String title) {
        this.title = title;
    }
}

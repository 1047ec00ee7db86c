/*
 * Holds a category's id and id_lang as read by Gson. Both are primitive int, so a missing key
 * reads as 0 and cannot be told apart from a real 0.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("id")
    @Expose
    private int idCategory;

    @SerializedName("id_lang")
    @Expose
    private int idLangCategory;

    public int getIdCategory() {
        return idCategory;
    }

    public int getIdLangCategory() {
        return idLangCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public void setIdLangCategory(int idLangCategory) {
        this.idLangCategory = idLangCategory;
    }
}

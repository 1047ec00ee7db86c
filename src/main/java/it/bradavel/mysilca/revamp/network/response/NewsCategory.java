/*
 * Carries one news category as Gson parses it: category_id lands in an int, so an absent key reads
 * as 0, and an absent category_name reads as null. Gson sets the fields directly; the setters
 * serve code building one by hand.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entry of the news "categories_list". Stored as entity.NewsCategory with the same id and name.
 */
public class NewsCategory {

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

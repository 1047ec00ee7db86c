/*
 * Models the JSON reply that carries news. It holds an update flag, an update timestamp, the
 * category and news lists, and PairIds lists for news and categories. getNewsId and
 * getCategoriesId flatten those pair lists into Integer id lists in their original order.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetNewsResponse {

    /**
     * A Boolean wrapper that is null when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("news_is_updated")
    @Expose
    private Boolean newsIsUpdated;
    /**
     * Primitive int, so a missing key reads as 0.
     */
    @SerializedName("news_last_update_timestamp")
    @Expose
    private int newsLastUpdateTimestamp;
    @SerializedName("categories_list")
    @Expose
    private List<NewsCategory> categoryList = null;
    @SerializedName("news_list")
    @Expose
    private List<NewsResponse> newsList = null;
    @SerializedName("news_ids")
    @Expose
    private List<PairIds> newsIds = null;
    @SerializedName("categories_ids")
    @Expose
    private List<PairIds> categoriesIds = null;

    /**
     * Copies each pair's getId() into a new list, so duplicates stay and a null id adds null.
     * categoriesIds must be non-null, or the loop throws NullPointerException. Example: ids 5 and
     * 2 give [5, 2].
     */
    public List<Integer> getCategoriesId() {
        List<Integer> categoriesId = new ArrayList<>();

        for (PairIds categoriesIdFor : categoriesIds) {
            categoriesId.add(categoriesIdFor.getId());
        }

        return categoriesId;
    }

    public List<PairIds> getCategoriesIds() {
        return categoriesIds;
    }

    public List<NewsCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * Works the same way over newsIds and has the same non-null precondition.
     */
    public List<Integer> getNewsId() {
        List<Integer> newsId = new ArrayList<>();

        for (PairIds newsIdFor : newsIds) {
            newsId.add(newsIdFor.getId());
        }

        return newsId;
    }

    public List<PairIds> getNewsIds() {
        return newsIds;
    }

    public Boolean getNewsIsUpdated() {
        return newsIsUpdated;
    }

    public int getNewsLastUpdateTimestamp() {
        return newsLastUpdateTimestamp;
    }

    public List<NewsResponse> getNewsList() {
        return newsList;
    }

    public void setCategoriesIds(List<PairIds> categoriesIds) {
        this.categoriesIds = categoriesIds;
    }

    public void setCategoryList(List<NewsCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setNewsIds(List<PairIds> newsIds) {
        this.newsIds = newsIds;
    }

    public void setNewsIsUpdated(Boolean newsIsUpdated) {
        this.newsIsUpdated = newsIsUpdated;
    }

    public void setNewsLastUpdateTimestamp(int newsLastUpdateTimestamp) {
        this.newsLastUpdateTimestamp = newsLastUpdateTimestamp;
    }

    public void setNewsList(List<NewsResponse> newsList) {
        this.newsList = newsList;
    }

}

/*
 * Holds one product sync reply: an update stamp and flag, three PairIds lists for products,
 * categories and uses, a Categories block and the ProductsInfo list. Four helpers flatten the
 * PairIds lists: three return id lists and getPriority returns (id, priority) pairs. Each helper
 * builds a new ArrayList on every call, in the list's order. Unlike the getters, these helpers
 * loop over the list directly, so they need the matching key to have been present.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import android.util.Pair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.bradavel.mysilca.revamp.network.response.PairIds;

import java.util.ArrayList;
import java.util.List;

public class ProductResponse {

    @SerializedName("products_last_update_timestamp")
    @Expose
    private String productsLastUpdateTimestamp;
    @SerializedName("products_is_update")
    @Expose
    private Boolean productsIsUpdate;
    @SerializedName("all_products_id")
    @Expose
    private List<PairIds> allProductsId = null;
    @SerializedName("all_categories_id")
    @Expose
    private List<PairIds> allCategoriesId = null;
    @SerializedName("all_uses_id")
    @Expose
    private List<PairIds> allUsesId = null;
    @SerializedName("categories")
    @Expose
    private Categories categories;
    @SerializedName("products_info")
    @Expose
    private List<ProductsInfo> productsInfo = null;

    public List<PairIds> getAllCategoriesId() {
        return allCategoriesId;
    }

    public List<PairIds> getAllProductsId() {
        return allProductsId;
    }

    public List<PairIds> getAllUsesId() {
        return allUsesId;
    }

    public Categories getCategories() {
        return categories;
    }

    /**
     * Throws NullPointerException if allCategoriesId is null, since the loop has no guard; an
     * empty list gives an empty result.
     */
    public List<Integer> getCategoriesIds(){
        List<Integer> ids = new ArrayList<>();
        for(PairIds p: allCategoriesId){
            ids.add(p.getId());
        }
        return ids;
    }

    /**
     * Pairs each product's id with its priority using android.util.Pair, so entries (id 12,
     * priority 1) and (id 4, priority 3) give [(12,1), (4,3)] in reply order, not sorted.
     */
    public List<Pair<Integer, Integer>> getPriority(){
        List<Pair<Integer, Integer>> priorities = new ArrayList<>();
        for(PairIds p: allProductsId){
            priorities.add(new Pair<>(p.getId(), p.getPriority()));
        }
        return priorities;
    }

    /**
     * Returns the same ids as getPriority without the priority, and likewise needs allProductsId
     * to be non-null.
     */
    public List<Integer> getProductsId(){
        List<Integer> ids = new ArrayList<>();
        for(PairIds p: allProductsId){
            ids.add(p.getId());
        }
        return ids;
    }

    public List<ProductsInfo> getProductsInfo() {
        return productsInfo;
    }

    public Boolean getProductsIsUpdate() {
        return productsIsUpdate;
    }

    public String getProductsLastUpdateTimestamp() {
        return productsLastUpdateTimestamp;
    }

    /**
     * Flattens allUsesId the same way and has the same non-null requirement.
     */
    public List<Integer> getUsesIds(){
        List<Integer> ids = new ArrayList<>();
        for(PairIds p: allUsesId) {
            ids.add(p.getId());
        }
        return ids;
    }

    public void setAllCategoriesId(List<PairIds> allCategoriesId) {
        this.allCategoriesId = allCategoriesId;
    }

    public void setAllProductsId(List<PairIds> allProductsId) {
        this.allProductsId = allProductsId;
    }

    public void setAllUsesId(List<PairIds> allUsesId) {
        this.allUsesId = allUsesId;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    public void setProductsInfo(List<ProductsInfo> productsInfo) {
        this.productsInfo = productsInfo;
    }

    public void setProductsIsUpdate(Boolean productsIsUpdate) {
        this.productsIsUpdate = productsIsUpdate;
    }

    public void setProductsLastUpdateTimestamp(String productsLastUpdateTimestamp) {
        this.productsLastUpdateTimestamp = productsLastUpdateTimestamp;
    }
}

/*
 * Declares the Room queries for the products table: replace-inserts, lookup by id, setting the
 * index_list priority, pruning, and list reads that join products with productTypes to pair each
 * product with its category title. Search uses a LIKE match on product titles and a term list
 * drawn from three tables.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductsWithUse;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface ProductDao{

    @Insert(onConflict = REPLACE)
    void insertProduct(Product... products);

    @Query("SELECT * FROM products WHERE id = :id")
    Product getProduct(int id);

    /**
     * Sets index_list, which getChildProducts sorts on, so this priority decides the order of a
     * category's products.
     */
    @Query("UPDATE products SET index_list =:priority WHERE id =:mId")
    void updatePriority(Integer priority, Integer mId);

    @Query("SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.id IN (:ids) AND products.idCategory = productTypes.id")
    List<ProductListItem> getProducts(List<Integer> ids);

    @Query("DELETE FROM products WHERE id NOT IN (:ids)")
    void deleteProducts(List<Integer> ids);

    /**
     * The title is bound as given, so the caller supplies any % or _ wildcards; e.g. %bike%
     * matches titles containing bike.
     */
    @Query("SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.title LIKE :title AND products.idCategory = productTypes.id")
    List<ProductListItem> getProductsForSearch(String title);

    /**
     * UNION drops duplicates across the three tables, so a title shared by a product and a news
     * item is returned once.
     */
    @Query("SELECT DISTINCT title FROM products UNION SELECT DISTINCT title FROM news UNION SELECT DISTINCT title FROM events")
    List<String> getTermsForSearch();

    @Query("DELETE FROM products")
    void emptyTable();

    @Query("SELECT products.id AS idProduct, products.mainImage AS imageProduct, products.title AS titleProduct, productTypes.title AS titleCategory FROM products, productTypes WHERE products.idCategory = :id AND products.idCategory = productTypes.id ORDER BY products.index_list")
    List<ProductListItem> getChildProducts(int id);

    @Query("SELECT videos FROM products WHERE id = :id")
    String getVideosOfProduct(int id);

    /**
     * Rows whose usesAssociated is exactly '[]' are skipped, and so are NULL values, since <> with
     * NULL is never true.
     */
    @Query("SELECT id, usesAssociated FROM products WHERE usesAssociated <> '[]' ")
    List<ProductsWithUse> getProductsWithUse();
}

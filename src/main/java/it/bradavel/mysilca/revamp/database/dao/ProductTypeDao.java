package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

/**
 * Categories form a tree through parent; the top level has parent 0. Every list is in index_list
 * order, the priority sent by the server.
 */
@Dao
public interface ProductTypeDao {

    @Insert(onConflict = REPLACE)
    void insertType(ProductType... productTypes);

    /**
     * Keeps only the listed ids. An empty list deletes every category.
     */
    @Query("DELETE FROM productTypes WHERE id NOT IN (:ids)")
    void deleteProductTypes(List<Integer> ids);

    @Query("SELECT * FROM productTypes WHERE parent = 0 ORDER BY index_list")
    List<ProductType> getParentCategories();

    @Query("SELECT id AS idCategory, image AS imageCategory, title AS titleCategory FROM productTypes WHERE parent = :id ORDER BY index_list")
    List<CategoryListItem> getChildCategories(int id);

    @Query("SELECT title FROM productTypes WHERE id = :id")
    String getTitleOfCategory(int id);

    @Query("SELECT id AS idCategory, title AS titleCategory FROM productTypes WHERE is_series = 1 ORDER BY index_list")
    List<SerieItem> getListOfSeries();
}

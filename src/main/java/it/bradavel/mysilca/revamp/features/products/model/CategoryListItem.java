package it.bradavel.mysilca.revamp.features.products.model;

/**
 * One sub-category row of a list, filled by Room from the aliases of
 * ProductTypeDao.getChildCategories.
 */
public class CategoryListItem {

    public int idCategory;

    public String imageCategory;

    public String titleCategory;
}

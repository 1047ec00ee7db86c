package it.bradavel.mysilca.revamp.features.products.model;

/**
 * One product row of a list, filled by Room from the aliases of the ProductDao list queries
 * (products joined with the productTypes row of their category).
 */
public class ProductListItem {

    public int idProduct;

    public String imageProduct;

    public String titleProduct;

    public String titleCategory;
}

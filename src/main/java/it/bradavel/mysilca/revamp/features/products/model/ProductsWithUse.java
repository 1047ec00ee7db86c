package it.bradavel.mysilca.revamp.features.products.model;

/**
 * A product id with its usesAssociated column as stored: the JSON text of a PairIds list, parsed
 * by the caller.
 */
public class ProductsWithUse {

    public int id;

    public String usesAssociated;
}

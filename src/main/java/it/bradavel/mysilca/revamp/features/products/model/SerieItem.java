package it.bradavel.mysilca.revamp.features.products.model;

/**
 * One series row of the "series" tab, filled by Room from the aliases of
 * ProductTypeDao.getListOfSeries. idCategory is the productTypes id the series' products belong to.
 */
public class SerieItem {

    public int idCategory;

    public String titleCategory;
}

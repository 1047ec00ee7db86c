/*
 * Seeds a small catalogue before each test and checks the ordering and joins of the product type
 * and product DAO queries. The catalogue has two top-level categories, two children of category 1,
 * two series under category 2 and four products. Siblings come back in ascending priority:
 * top-level category 2 (priority 1) comes before 1 (priority 2). Queries that join products to
 * their category drop product 13, whose category 42 has no row. The helpers at the end map rows to
 * ids and sort copies where order is not under test.
 */
package it.bradavel.mysilca.revamp.database;

import static it.bradavel.mysilca.revamp.database.Fixtures.product;
import static it.bradavel.mysilca.revamp.database.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.bradavel.mysilca.revamp.database.dao.ProductDao;
import it.bradavel.mysilca.revamp.database.dao.ProductTypeDao;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductsWithUse;
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;

/**
 * The catalogue: top-level categories, their children and the series, in the server's priority
 * order; products of a category in list order; the product search.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogDaoTest {

    @Rule
    public AppDatabaseRule rule = new AppDatabaseRule();

    private ProductTypeDao types;
    private ProductDao products;

    @Before
    public void catalogue() throws Exception {
        types = rule.db.mProductTypeDao();
        products = rule.db.mProductDao();
        rule.run(() -> {
            // Categories 1 and 2 are top level (parent 0); 3 and 4 are children of 1; 5 and 6 are
            // series under 2. Each sibling pair has priorities 2 and 1, so the second of each pair
            // should sort first.
            types.insertType(
                    type(1, "Key machines", 0, false, 2),
                    type(2, "Accessories", 0, false, 1),
                    type(3, "Electronic", 1, false, 2),
                    type(4, "Mechanical", 1, false, 1),
                    type(5, "Futura series", 2, true, 2),
                    type(6, "Idea series", 2, true, 1));
            // Arguments are id, title, category, priority and then use ids. Products 10 and 11 sit
            // in series 5 with priorities 2 and 1; 12 sits in series 6 with no uses.
            products.insertProduct(
                    product(10, "Futura Pro", 5, 2, 7),
                    product(11, "Futura Auto", 5, 1, 7, 8),
                    product(12, "Idea", 6, 0),
                    // Its category has no productTypes row.
                    product(13, "Futura Orphan", 42, 0, 7));
        });
    }

    @Test
    public void categoriesAndSeriesComeInPriorityOrder() throws Exception {
        List<ProductType> top = rule.read(() -> types.getParentCategories());
        assertEquals(Arrays.asList(2, 1), Arrays.asList(top.get(0).id, top.get(1).id));
        // Only the two parent-0 rows are top level; the children and series are left out.
        assertEquals(2, top.size());
        assertEquals("http://h/banner2.jpg", top.get(0).image_banner);

        List<CategoryListItem> children = rule.read(() -> types.getChildCategories(1));
        assertEquals(2, children.size());
        // Child 4 (priority 1) comes before child 3 (priority 2); category 3 has no children, so
        // it yields an empty list.
        assertEquals(4, children.get(0).idCategory);
        assertEquals("Mechanical", children.get(0).titleCategory);
        assertEquals("http://h/type4.jpg", children.get(0).imageCategory);
        assertEquals(3, children.get(1).idCategory);
        assertTrue(rule.read(() -> types.getChildCategories(3)).isEmpty());

        List<SerieItem> series = rule.read(() -> types.getListOfSeries());
        assertEquals(2, series.size());
        // Only rows marked as series are listed, with 6 (priority 1) before 5 (priority 2).
        assertEquals(6, series.get(0).idCategory);
        assertEquals("Idea series", series.get(0).titleCategory);
        assertEquals(5, series.get(1).idCategory);

        assertEquals("Futura series", rule.read(() -> types.getTitleOfCategory(5)));
    }

    @Test
    public void productsOfACategoryFollowTheirListOrder() throws Exception {
        List<ProductListItem> list = rule.read(() -> products.getChildProducts(5));
        // Product 11 (priority 1) precedes 10 (priority 2); titleCategory comes from series 5's
        // row.
        assertEquals(Arrays.asList(11, 10), productIds(list));
        assertEquals("Futura series", list.get(0).titleCategory);
        assertEquals("Futura Auto", list.get(0).titleProduct);
        assertEquals("http://h/p11.jpg", list.get(0).imageProduct);

        // Each reply's priorities are applied after the inserts.
        rule.run(() -> products.updatePriority(5, 11));
        // The order flips, so the update gave product 11 priority 5, above product 10's 2.
        assertEquals(Arrays.asList(10, 11), productIds(rule.read(() -> products.getChildProducts(5))));
    }

    @Test
    public void aStoredProductReadsBackWhole() throws Exception {
        Product p = rule.read(() -> products.getProduct(11));
        assertEquals("Futura Auto", p.title);
        assertEquals(5, p.category.getIdCategory());
        assertEquals("SLUG-11", p.detailsProduct.getCutterReferences());
        assertEquals("<p>Futura Auto</p>", p.detailsProduct.getFeatures());
        // The manual id is 110 because the fixture multiplies the product id 11 by ten.
        assertEquals(110, p.manuals.get(0).getManualId());
        assertEquals("http://h/m11.pdf", p.manuals.get(0).getUrl());
        assertEquals("http://h/g11.jpg", p.gallery.get(0).getFullscreenUrl());
        assertEquals(Arrays.asList(7, 8), Arrays.asList(p.usesAssociated.get(0).getId(), p.usesAssociated.get(1).getId()));
        assertEquals(Arrays.asList("yt11"), p.videos);
        // getVideosOfProduct returns the stored column as raw JSON text.
        assertEquals("[\"yt11\"]", rule.read(() -> products.getVideosOfProduct(11)));
    }

    @Test
    public void searchFindsProductsByTitleWithTheirCategory() throws Exception {
        // The search screen wraps the query in % wildcards; LIKE ignores ASCII case.
        List<ProductListItem> found = rule.read(() -> products.getProductsForSearch("%futura%"));
        // The ids are sorted because search order is not under test. Both matches sit in series 5,
        // so whichever comes first has that category title.
        assertEquals(Arrays.asList(10, 11), sorted(productIds(found)));
        assertEquals("Futura series", found.get(0).titleCategory);
        // The orphan product matches the title but has no category row, so the joined search drops
        // it.
        assertTrue(rule.read(() -> products.getProductsForSearch("%Orphan%")).isEmpty());
        // The term list includes product titles such as Idea.
        assertTrue(rule.read(() -> products.getTermsForSearch()).contains("Idea"));
    }

    @Test
    public void productsOfAUseAreFoundThroughTheirUsesAndIds() throws Exception {
        List<ProductsWithUse> withUse = rule.read(() -> products.getProductsWithUse());
        List<Integer> ids = new ArrayList<>();
        for (ProductsWithUse row : withUse) ids.add(row.id);
        // Product 12 has no use.
        assertEquals(Arrays.asList(10, 11, 13), sorted(ids));
        // Here usesAssociated is raw JSON text, checked by substring. Products 10, 11 and 13 all
        // carry use 7, so whichever row comes first contains it.
        assertTrue(withUse.get(0).usesAssociated.contains("\"id\":7"));

        List<ProductListItem> byIds = rule.read(() -> products.getProducts(Arrays.asList(11, 13, 99)));
        // Id 13 is dropped for its missing category and 99 does not exist, leaving only 11.
        assertEquals(Arrays.asList(11), productIds(byIds));
    }

    private static List<Integer> productIds(List<ProductListItem> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ProductListItem row : rows) ids.add(row.idProduct);
        return ids;
    }

    /**
     * Sorts a copy so the caller's list and its query order stay untouched.
     */
    private static List<Integer> sorted(List<Integer> ids) {
        List<Integer> copy = new ArrayList<>(ids);
        java.util.Collections.sort(copy);
        return copy;
    }
}

/*
 * Static factories for entity rows used by the DAO tests. Every text field is derived from the id,
 * so tests can predict values: type 4's image ends in type4.jpg, tutorial 103's code is yt103 and
 * product 11's manual id is 110. Every factory passes 1 as the second constructor argument.
 */
package it.bradavel.mysilca.revamp.database;

import java.util.ArrayList;
import java.util.Arrays;

import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.network.response.PairIds;
import it.bradavel.mysilca.revamp.network.response.products.Category;
import it.bradavel.mysilca.revamp.network.response.products.DetailsProduct;
import it.bradavel.mysilca.revamp.network.response.products.Gallery;
import it.bradavel.mysilca.revamp.network.response.products.Manual;

/** Rows as the repository builds them from an update reply. */
final class Fixtures {

    /**
     * A private constructor keeps the class from being instantiated; it only holds static
     * factories.
     */
    private Fixtures() {
    }

    /**
     * In the catalogue tests parent 0 marks a top-level category, isSeries marks a series and a
     * lower priority sorts first; the argument after isSeries is always false here.
     */
    static ProductType type(int id, String title, int parent, boolean isSeries, int priority) {
        return new ProductType(id, 1, title, "http://h/type" + id + ".jpg", "http://h/banner" + id + ".jpg",
                parent, isSeries, false, priority);
    }

    static ProductUse use(int id, String title) {
        return new ProductUse(id, 1, title, "http://h/use" + id + ".jpg");
    }

    /**
     * An idPlaylist of -1 marks the main video rather than a playlist member.
     */
    static Tutorial tutorial(int id, int idPlaylist) {
        return new Tutorial(id, 1, "Tutorial " + id, "How to " + id, "yt" + id, "http://h/t" + id + ".jpg", idPlaylist);
    }

    /**
     * Builds a product with one video "yt" plus id, one manual with id ten times the product id,
     * one gallery image and details whose features wrap the title in a paragraph tag. It adds one
     * use pair per extra argument, all with language 1. No extra arguments give a product without
     * uses, as product 12 in the catalogue test.
     */
    static Product product(int id, String title, int idCategory, int priority, Integer... useIds) {
        Category category = new Category();
        category.setIdCategory(idCategory);
        category.setIdLangCategory(1);
        DetailsProduct details = new DetailsProduct();
        details.setFeatures("<p>" + title + "</p>");
        details.setCutterReferences("SLUG-" + id);
        details.setInformations("");
        details.setFaq("");
        details.setTechnical("");
        Manual manual = new Manual();
        manual.setManualId(id * 10);
        manual.setName("Manual of " + title);
        manual.setUrl("http://h/m" + id + ".pdf");
        Gallery gallery = new Gallery();
        gallery.setFullscreenUrl("http://h/g" + id + ".jpg");
        ArrayList<PairIds> uses = new ArrayList<>();
        for (Integer useId : useIds) {
            PairIds pair = new PairIds();
            pair.setId(useId);
            pair.setIdLang(1);
            uses.add(pair);
        }
        // Arrays.asList gives a fixed-size list, so the videos, manuals and gallery are each
        // copied into a new ArrayList.
        return new Product(id, 1, title, "Sub " + title, "http://h/p" + id + ".jpg", category,
                new ArrayList<>(Arrays.asList("yt" + id)), new ArrayList<>(Arrays.asList(manual)),
                new ArrayList<>(Arrays.asList(gallery)), details, uses, priority);
    }
}

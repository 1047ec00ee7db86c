/*
 * Builds fixed sample data for the app's screens. Each static method creates a new list, fills it
 * with hard-coded model objects and returns it. The lists cover home menu items, search
 * suggestions, recent searches, shops, manuals, mixed search results, video playlists and gallery
 * photos. The methods share no state, so they can be called in any order and as often as needed,
 * and callers may modify the returned lists freely.
 */
package it.bradavel.mysilca.revamp.shared;

import android.content.Context;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;
import it.bradavel.mysilca.revamp.features.search.models.HeaderResult;
import it.bradavel.mysilca.revamp.features.search.models.NewsResult;
import it.bradavel.mysilca.revamp.features.search.models.SolutionResult;
import it.bradavel.mysilca.revamp.features.tutorials.PlaylistDataModel;
import it.bradavel.mysilca.revamp.features.tutorials.SingleVideoModel;
import it.bradavel.mysilca.revamp.model.ManualModel;
import it.bradavel.mysilca.revamp.model.PhotoForGalleryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so it is never instantiated to get data.
 */
public class DummyData {

    /**
     * Returns six home items in a fixed order, so each item's position in the list equals its
     * index here.
     */
    public static List<ItemMenuHome> getDummyHomeItems (Context context) {
        List<ItemMenuHome> mlist = new ArrayList<>();

        // The first three items pass true as the last constructor argument.
        mlist.add( new ItemMenuHome(R.drawable.home_item_catalogue, R.string.drawer_label_online_catalogue, "the_catalogue", true) );
        mlist.add( new ItemMenuHome(R.drawable.home_item_products, R.string.drawer_label_products, "products", true) );
        mlist.add( new ItemMenuHome(R.drawable.home_item_tutorials, R.string.drawer_label_tutorials, "video", true) );


        // The last three items pass false, so a caller that filters on that flag splits the list
        // three and three.
        mlist.add( new ItemMenuHome(R.drawable.home_item_newsevents, R.string.drawer_label_news_events, "news_events", false) );
        mlist.add( new ItemMenuHome(R.drawable.home_item_mymachines, R.string.drawer_label_my_machines, "my_collections", false) );
        mlist.add( new ItemMenuHome(R.drawable.home_item_barcode, R.string.drawer_label_barcode, "barcode", false) );
        return mlist;
    }


    /**
     * Returns seven sample search terms, several of which share the prefix "Matrix". A caller can
     * use them to test prefix or substring matching.
     */
    public static List<String> getDummyItemsForSearch () {
        List<String> list = new ArrayList<>();
        list.add("Matrix");
        list.add("Triax");
        list.add("Videos");
        list.add("catalogo");
        list.add("Matrix Pro");
        list.add("Video di Matrix");
        list.add("News di Matrix");

        return list;
    }


    /**
     * Returns four sample recent-search strings in insertion order, with no de-duplication or
     * sorting.
     */
    public static List<String> getDummyRecentSearch() {
        List<String> mlist = new ArrayList<>();
        mlist.add("Futura");
        mlist.add("eventi marzo 2018");
        mlist.add("new keys");
        mlist.add("cutters");

        return mlist;
    }


    /**
     * Builds three shop records that share the same seven-string constructor shape. The third
     * record passes an empty string where the other two pass "BO", and it has a different country
     * value.
     */
    public static List<Bardes> getDummyListBardes () {
        List<Bardes> list = new ArrayList<>();
        list.add( new Bardes("0000100001", "NEGOZIO UNO", "VIA ESEMPIO 1", "00001", "CITTA UNO", "BO", "Italia") );
        list.add( new Bardes("0000100002", "NEGOZIO DUE", "VIA ESEMPIO 2", "00002", "CITTA DUE", "BO", "Italia") );
        list.add( new Bardes("0000100003", "NEGOZIO TRE", "VIA ESEMPIO 3", "00003", "CITTA TRE", "", "San Marino") );

        return list;
    }


    /**
     * Simulazione ManualModel
     */
    public static List<ManualModel> getDummyListManuals() {
        // Each manual passes its size as display text such as "560 Kb", not as a number, so it
        // cannot be compared or summed without parsing.
        List<ManualModel> list = new ArrayList<>();
        list.add( new ManualModel("Catalogo 207", "560 Kb", "http://www.maker.example/media/570742/v2/File/207-catalogue-code-p393.pdf") );
        list.add( new ManualModel("Catalogo Elettronico", "1220 Kb", "http://www.maker.example/italy/media/193836/v2/File/magazine-ekc-web.pdf") );
        list.add( new ManualModel("The Car Book 4", "340 Kb", "http://www.maker.example/media/805016/v3/File/the-car-book-4-catalogue.pdf") );

        return list;
    }



    /**
     * Returns a flat, mixed-type list, so a consumer must check each element's class to decide how
     * to render it. Each header comes right before its group. The header sits at index 0 and the
     * two news items at 1 and 2. The second header is at 3, and the three solutions fill 4 to 6,
     * giving seven elements in total.
     */
    public static List<Object> getDummyListResults() {

        List<Object> list = new ArrayList<>();
        // The header objects carry only a title, and their place in the list is what ties them to
        // the results that follow.
        list.add(new HeaderResult("NEWS"));
        list.add( new NewsResult(0, "http://www.maker.example/italy/media-resized/1464698/v4/resized952x-1/air4-remotes-range.jpg", "December 2017", "Company News Bulletin") );
        list.add( new NewsResult(1, "http://www.dealer-one.example/images/REKORD.jpg", "December 2017", "New Key Collection") );
        list.add(new HeaderResult("SOLUTIONS"));
        list.add(new SolutionResult(2, "http://www.dealer-two.example/media/catalog/product/cache/1/image/650x/040ec09b1e35df139433887a97daa66f/f/u/futura-front-right.jpg", "PROTECH", "Product Category") );
        list.add(new SolutionResult(4, "http://www.maker.example/media-resized/1459924/v3/resized952x-1/futura-pro-engraving.jpg", "FUTURA PRO ONE", "Product Category") );
        list.add(new SolutionResult(5, "http://www.brand.example/media-resized/1465288/v1/resized952x-1/unocode-399-plus-lateral.jpg", "UNOCODE 399 PLUS", "Product Category") );

        return list;
    }


    /**
     * Declares ArrayList rather than List as its return type, unlike the other methods. It builds
     * three playlists holding five, seven and four videos, sixteen in all.
     */
    public static ArrayList<PlaylistDataModel> getDummyPlaylist() {
        ArrayList<PlaylistDataModel> list = new ArrayList<>();

        // Uses double-brace initialisation, which creates an anonymous ArrayList subclass for each
        // playlist and fills it in its instance initialiser. Each video repeats its playlist's
        // title as the third argument.
        list.add(new PlaylistDataModel("Prima", new ArrayList<SingleVideoModel>(){{
            add(new SingleVideoModel("a", "xyz", "Prima", "https://i.ytimg.com/vi/tnz_yuK9qoM/maxresdefault.jpg"));
            add(new SingleVideoModel("b", "xyz", "Prima", "https://i.ytimg.com/vi/DGl8SyhyUzA/hqdefault.jpg"));
            add(new SingleVideoModel("c", "xyz", "Prima", "https://i.ytimg.com/vi/s2pSRx2f7Bc/maxresdefault.jpg"));
            // Some entries pass an empty string as the fourth argument instead of a URL, and the
            // code that reads that argument must accept this.
            add(new SingleVideoModel("d", "xyz", "Prima", ""));
            add(new SingleVideoModel("e", "xyz", "Prima", "https://i.ytimg.com/vi/qnfEBjnX8GM/maxresdefault.jpg"));

        }}));

        list.add(new PlaylistDataModel("Seconda", new ArrayList<SingleVideoModel>(){{
            add(new SingleVideoModel("f", "xyz", "Seconda", ""));
            add(new SingleVideoModel("g", "xyz", "Seconda", "https://i.ytimg.com/vi/YyRfwG8dMJQ/maxresdefault.jpg"));
            add(new SingleVideoModel("h", "xyz", "Seconda", "https://i.ytimg.com/vi/41SZI9JLjOY/maxresdefault.jpg"));
            add(new SingleVideoModel("i", "xyz", "Seconda", "https://i.ytimg.com/vi/5JfcQoNFzhg/maxresdefault.jpg"));
            add(new SingleVideoModel("l", "xyz", "Seconda", ""));
            add(new SingleVideoModel("m", "xyz", "Seconda", "http://www.skuola.net/news_foto/2016/copertina-youtube.jpg"));
            add(new SingleVideoModel("n", "xyz", "Seconda", ""));

        }}));

        list.add(new PlaylistDataModel("Terza", new ArrayList<SingleVideoModel>(){{
            add(new SingleVideoModel("o", "xyz", "Terza", "http://blog.example/wp-content/uploads/2015/03/Addio-alla-pubblicit%C3%A0-su-Facebook-e-Youtube-con-AdBlock1.jpg"));
            add(new SingleVideoModel("p", "xyz", "Terza", "https://www.thinktutorial.com/wp-content/uploads/2018/01/How-to-link-to-a-website-from-a-YouTube-video-thumb-649x365.jpg"));
            add(new SingleVideoModel("q", "xyz", "Terza", "https://images6.alphacoders.com/559/thumb-1920-559126.jpg"));
            add(new SingleVideoModel("r", "xyz", "Terza", "https://i1.wp.com/hd1webdesign.com/wp-content/uploads/2018/01/How-To-Promote-Your-YouTube-Channel-Without-Being-Spammy-THUMB.jpg?fit=1920%2C1080"));

        }}));

        return list;
    }


    /**
     * Simulazione PhotoForGalleryModel
     */
    public static List<PhotoForGalleryModel> getDummyProductPhotos () {
        List<PhotoForGalleryModel> list = new ArrayList<>();
        list.add( new PhotoForGalleryModel("https://5.imimg.com/data5/HB/UX/MY-39370294/bradavel-flash-008-key-cutting-machine-500x500.jpg", "prima foto" ) );
        list.add( new PhotoForGalleryModel("https://4.imimg.com/data4/QC/UH/MY-1505939/bradavel-duo-500x500.jpg", "seconda foto" ) );
        list.add( new PhotoForGalleryModel("https://shop.dealer-three.example/media/images/info/image_72040_1.png", "terza foto" ) );
        list.add( new PhotoForGalleryModel("http://www.dealer-four.example/image/cache/data/121234-300x375.jpg", "quarta foto" ) );
        list.add( new PhotoForGalleryModel("http://www.maker.example/media-resized/1387228/v2/resized952x-1/soluzione-id48.jpg", "quinta foto" ) );
        list.add( new PhotoForGalleryModel("http://www.maker.example/italy/media-resized/1459924/v3/resized952x-1/futura-pro-engraving.jpg", "sesta foto" ) );
        list.add( new PhotoForGalleryModel("http://road.cc/sites/default/files/styles/main_width/public/bradavel-t-ratchet-kit-and-ti-torque-kit-detail-2.jpg?itok=zBXpvc1y", "settima foto" ) );
        list.add( new PhotoForGalleryModel("https://shop.dealer-three.example/media/images/info/image_72510_1.png", "ottava foto" ) );
        // The list has ten photos, but this URL repeats the third one and the tenth repeats the
        // fourth. Duplicates are kept as separate entries with different captions.
        list.add( new PhotoForGalleryModel("https://shop.dealer-three.example/media/images/info/image_72040_1.png", "nona foto" ) );
        list.add( new PhotoForGalleryModel("http://www.dealer-four.example/image/cache/data/121234-300x375.jpg", "decima foto" ) );

        return list;
    }

}

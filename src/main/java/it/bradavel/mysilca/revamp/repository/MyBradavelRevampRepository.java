/*
 * Acts as the single gateway between the app's local database and the remote data source, keeping
 * cached content in step with the server. Each update method reads a stored "last update"
 * timestamp, sends it with the network request, writes the response into the matching tables
 * inside an Rx map step, and passes the same response on to the subscriber. The private save
 * methods first delete the ids the response lists, then insert fresh rows and advance the stored
 * timestamp when the response says the data changed. Other methods either forward plain network
 * calls or read straight from the DAOs, so callers must keep those reads off the main thread.
 */
package it.bradavel.mysilca.revamp.repository;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.database.entity.EventContinents;
import it.bradavel.mysilca.revamp.database.entity.HomeSlider;
import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.database.entity.Notification;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.database.entity.RecentSearch;
import it.bradavel.mysilca.revamp.database.entity.Timestamps;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.database.entity.VersionApp;
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductsWithUse;
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;
import it.bradavel.mysilca.revamp.model.CustomNotification;
import it.bradavel.mysilca.revamp.model.PlaylistWithVideos;
import it.bradavel.mysilca.revamp.model.TokenBody;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;
import it.bradavel.mysilca.revamp.network.response.AddressContactsResponse;
import it.bradavel.mysilca.revamp.network.response.ArchiveListOrder;
import it.bradavel.mysilca.revamp.network.response.ArchiveOrdersResponse;
import it.bradavel.mysilca.revamp.network.response.BarcodeFlowResponse;
import it.bradavel.mysilca.revamp.network.response.BarcodeUpdatesResponse;
import it.bradavel.mysilca.revamp.network.response.BardesResponse;
import it.bradavel.mysilca.revamp.network.response.BaseResponse;
import it.bradavel.mysilca.revamp.network.response.EventsContinents;
import it.bradavel.mysilca.revamp.network.response.EventsResponse;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.network.response.GetEventsResponse;
import it.bradavel.mysilca.revamp.network.response.GetHomeResponse;
import it.bradavel.mysilca.revamp.network.response.GetNewsResponse;
import it.bradavel.mysilca.revamp.network.response.HomeSliderResponse;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.network.response.NewsCategory;
import it.bradavel.mysilca.revamp.network.response.NewsResponse;
import it.bradavel.mysilca.revamp.network.response.Playlist;
import it.bradavel.mysilca.revamp.network.response.TutorialsResponse;
import it.bradavel.mysilca.revamp.network.response.Video;
import it.bradavel.mysilca.revamp.network.response.notifications.ResponseGetNotifications;
import it.bradavel.mysilca.revamp.network.response.products.ProductResponse;
import it.bradavel.mysilca.revamp.network.response.products.ProductsInfo;
import it.bradavel.mysilca.revamp.network.response.products.Type;
import it.bradavel.mysilca.revamp.network.response.products.Use;
import it.bradavel.mysilca.revamp.utils.BarcodeUpdateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MyBradavelRevampRepository {

    //region SINGLETON

    private final AppDatabase mDatabase;

    public static boolean sErrorUpdate = false;

    private static final String TAG = MyBradavelRevampRepository.class.getSimpleName();
    /**
     * Monitor for the double-checked locking in getInstance; it is used only there, so no other
     * code can contend for it.
     */
    private static final Object LOCK = new Object();
    /**
     * Marked volatile so that a thread reading it outside the synchronized block in getInstance
     * sees a fully built repository and never a half-constructed one.
     */
    private static volatile MyBradavelRevampRepository sInstance;

    public MyBradavelRevampRepository(AppDatabase database) {
        mDatabase = database;
    }

    /**
     * Builds the repository on the first call and returns that same instance afterwards, so the
     * database passed in by any later call is ignored.
     */
    public static MyBradavelRevampRepository getInstance(final AppDatabase database) {
        // The first null check skips the lock once an instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null)
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new MyBradavelRevampRepository(database);
                }
            }
        return sInstance;
    }

    //endregion

    //region INSERT
    public void addListMenuHomeItems(List<ItemMenuHome> itemMenuHomeList){
        // Hands the whole list to the menu DAO in one call; how duplicates are resolved depends on
        // that DAO's insert strategy.
        mDatabase.mOrderMenuDao().insertItem(itemMenuHomeList);
    }

    /**
     * Inserts a default Timestamps row. Every get*Updates method reads its starting point from
     * this row, so it has to exist before the first sync. The method always returns true.
     */
    public boolean createTimestampsTable() {
        // Create new Timestamps object for set initial updates date
        Timestamps newTimestamps = new Timestamps();
        mDatabase.mTimestampsDao().insertTimestamps(newTimestamps);
        return true;
    }

    /**
     * Stores the search text along with the current time in whole seconds, so for example 1234567
     * ms becomes 1234. The method always returns true.
     */
    public boolean insertNewSearch(String value) {
        mDatabase.mRecentSearchDao().insertItem(new RecentSearch(value, (int) (System.currentTimeMillis() / 1000L)));
        return true;
    }
    //endregion

    //region QUERIES

    //region Save responses to database

    private void saveHomeUpdates(BaseResponse<GetHomeResponse> baseResponse) {
        // Keeps the "no update" message unless the slider branch below replaces it, so a single
        // log line reports the result.
        String logData = "HOME SLIDER - not need update";

        // When the response is not successful nothing is saved, and the stored timestamp stays as
        // it was for the next request.
        if (baseResponse.isSuccess()) {
            // Update version APP
            mDatabase.mAppVersionDao().insertVersion(new VersionApp(baseResponse.getData().getLastAppVersionResponse().getVersion(),
                    baseResponse.getData().getLastAppVersionResponse().getChangelog(),
                    Integer.valueOf(baseResponse.getData().getLastAppVersionResponse().getBuild())));

            Log.d("UPDATE", "APP VERSION - save");

            // Check for update Home sliders
            if (baseResponse.getData().getHomeSliderResponse().size() > 0) {
                // The old sliders are wiped only when the server sends at least one new slider. An
                // empty list leaves the existing sliders and the slider timestamp unchanged.
                mDatabase.mHomeSliderDao().emptyTable();

                for (HomeSliderResponse homeSliderResponse : baseResponse.getData().getHomeSliderResponse()) {
                    // The slider type picks which two reference fields are stored. Product, News
                    // and Event keep the item id and its language id. Any type not listed here is
                    // skipped with no row inserted.
                    switch (homeSliderResponse.getType()) {
                        case "Product":
                        case "News":
                        case "Event":
                            mDatabase.mHomeSliderDao().insertSlider(new HomeSlider(homeSliderResponse.getType(), homeSliderResponse.getImage(),
                                    homeSliderResponse.getId(), homeSliderResponse.getIdLang()));
                            break;
                        // For video sliders the video id goes in the id slot and the fourth field
                        // is left empty, because there is no language id.
                        case "Video":
                            mDatabase.mHomeSliderDao().insertSlider(new HomeSlider(homeSliderResponse.getType(), homeSliderResponse.getImage(),
                                    homeSliderResponse.getVideoId(), ""));
                            break;
                        // For link sliders the id slot is left empty and the external link goes in
                        // the fourth field.
                        case "Link":
                            mDatabase.mHomeSliderDao().insertSlider(new HomeSlider(homeSliderResponse.getType(), homeSliderResponse.getImage(),
                                    "", homeSliderResponse.getLinkExt()));
                            break;
                    }
                }
                Log.d("UPDATE", "HOME SLIDER - save");
                // The server sends the timestamp as a string. If it is not numeric, parseInt
                // throws, and inside the Rx map that reaches the subscriber as onError after the
                // sliders have already been rewritten.
                mDatabase.mTimestampsDao().updateTimestampHomeSlider(Integer.parseInt(baseResponse.getData().getTimestamp()));
                logData = "HOME SLIDER - update timestamp";
            }
            Log.d("UPDATE", logData);
        }
    }

    /**
     * Deletes rows for the category, use and product ids the response lists, even when
     * getProductsIsUpdate is false. It then inserts the full data set only when that flag is set,
     * and it always applies the priority pairs at the end.
     */
    private void saveProducts(BaseResponse<ProductResponse> response) {
        String logData = "PRODUCTS: not need update";

        // Cancellazione dei vecchi prodotti
        mDatabase.mProductTypeDao().deleteProductTypes(response.getData().getCategoriesIds());
        mDatabase.mProductUseDao().deleteProductUses(response.getData().getUsesIds());
        mDatabase.mProductDao().deleteProducts(response.getData().getProductsId());


        // Check for update Products
        if(response.getData().getProductsIsUpdate()) {
            //-->INSERT CATEGORIES TYPES
            for (Type type : response.getData().getCategories().getType()) {
                // Each category type is copied field by field into a ProductType row. The parent
                // and series flags stored here drive the category tree queries further down.
                mDatabase.mProductTypeDao().insertType(
                        new ProductType(
                                type.getId(),
                                type.getIdLang(),
                                type.getTitle(),
                                type.getImage(),
                                type.getImageBanner(),
                                type.getParent(),
                                type.getIsSeries(),
                                type.getByUseSeries(),
                                type.getPriority()
                        ));
            }
            Log.d("UPDATE", "CATEGORIES: TYPE update");

            //-->INSERT CATEGORIES USES
            for (Use use : response.getData().getCategories().getUse()) {
                mDatabase.mProductUseDao().insertUse(
                        new ProductUse(
                                use.getId(),
                                use.getIdLang(),
                                use.getTitle(),
                                use.getImage()
                        ));
            }
            Log.d("UPDATE", "CATEGORIES: USE update");

            //-->INSERT PRODUCTS
            for (int i = 0; i < response.getData().getProductsInfo().size(); i++) {
                // Reads by index from the product list getter on each pass, so that getter is
                // called twice per iteration.
                ProductsInfo productsInfo = response.getData().getProductsInfo().get(i);
                mDatabase.mProductDao().insertProduct(
                        new Product(productsInfo.getId().getId(),
                                    productsInfo.getId().getIdLang(),
                                    productsInfo.getTitle(),
                                    productsInfo.getSubTitle(),
                                    productsInfo.getMainImage(),
                                    productsInfo.getCategory(),
                                    productsInfo.getVideos(),
                                    productsInfo.getManuals(),
                                    productsInfo.getGallery(),
                                    productsInfo.getDetailsProduct(),
                                    productsInfo.getUsesAssociated(),
                                    productsInfo.getPriority()
                        ));
            }
            Log.d("UPDATE", "PRODUCTS: products update");

            //-->UPDATE TIMESTAMP LAST UPDATE PRODUCTS
            mDatabase.mTimestampsDao().updateTimestampProducts(Integer.parseInt(response.getData().getProductsLastUpdateTimestamp()));
            // The timestamp moves forward only after all three inserts have finished, so an
            // exception partway through leaves the old timestamp and the next sync asks for the
            // same data again.
            logData = "PRODUCTS: timestamp update";

        }
        Log.d("UPDATE", logData);

        // Aggiornamento delle priority
        List<Pair<Integer, Integer>> priorities = response.getData().getPriority();
        // Each pair is passed unpacked as first then second. An empty list does nothing, but a
        // null list would throw here.
        for (Pair<Integer, Integer> priority : priorities) {
            mDatabase.mProductDao().updatePriority(priority.first, priority.second);
        }
        Log.d("UPDATE", "PRODUCTS: update priority");
    }

    /**
     * Uses the same order as products: delete the listed continent and event ids, then insert
     * continents and events and update the stored timestamp only when getEventsIsUpdated is true.
     */
    private void saveEventsToDb(BaseResponse<GetEventsResponse> response) {
        String logData = "EVENTS - not need update";

        // Cancellazione dei vecchi eventi e continenti
        mDatabase.mEventContinentDao().deleteContinent(response.getData().getContinentsId());
        mDatabase.mEventsDao().deleteEvent(response.getData().getEventsId());

        // Check for update Events
        if (response.getData().getEventsIsUpdated()) {

            // Continents are saved before events, so events can refer to continent ids that
            // already exist in the table.
            saveEventsContinents(response.getData().getContinentList());

            for (EventsResponse eventsResponse: response.getData().getEventsList()) {

                mDatabase.mEventsDao().insertEvents(new Event(eventsResponse.getId(),
                        eventsResponse.getLangId(),
                        eventsResponse.getContinentId(),
                        eventsResponse.getStartDateFormatted(),
                        eventsResponse.getStartDateTimestamp(),
                        eventsResponse.getFinishDateFormatted(),
                        eventsResponse.getFinishDateTimestamp(),
                        eventsResponse.getTitle(),
                        eventsResponse.getNation(),
                        eventsResponse.getLocality(),
                        eventsResponse.getContent(),
                        eventsResponse.getThumbImage(),
                        eventsResponse.getBigImage(),
                        eventsResponse.getYoutubeCode(),
                        eventsResponse.getStatus(),
                        eventsResponse.getFiles(),
                        eventsResponse.getGallery(),
                        eventsResponse.getGeo(),
                        eventsResponse.getLink()));
            }
            Log.d("UPDATE", "EVENTS - Save events");
            // The events timestamp is passed straight through without parseInt, unlike the home,
            // product and tutorial timestamps.
            mDatabase.mTimestampsDao().updateTimestampEvents(response.getData().getEventsLastUpdateTimestamp());
            logData = "EVENTS - update timestamp events";
        }
        Log.d("UPDATE", logData);
    }

    /**
     * Writes nothing for an empty list, so the -1 "all continents" entry exists only when at least
     * one real continent arrives.
     */
    private void saveEventsContinents(List<EventsContinents> continentList){
        if(!continentList.isEmpty()){

            //Aggiungo in prima posizione una categoria relativa a tutti i continenti
            mDatabase.mEventContinentDao().insertEventContinent(
                    new EventContinents(-1, MyBradavelApplication.get().getApplicationContext().getString(R.string.allContinents)));
            // The -1 entry's label is read from the app's string resources when the data is saved,
            // so it uses the locale active at that moment.
            for (EventsContinents continents : continentList){
                mDatabase.mEventContinentDao().insertEventContinent(new EventContinents(continents.getContinentId(), continents.getContinentName()));
            }
            Log.d("UPDATE", "EVENTS - Save continents");
        }
    }

    /**
     * Works like saveEventsToDb: first delete the listed category and news ids, then insert
     * categories, news and the news timestamp only when getNewsIsUpdated is true.
     */
    private void saveNewsToDb(BaseResponse<GetNewsResponse> response) {
        String logData = "NEWS - not need update";

        // Cancellazione dei vecchi news e category
        mDatabase.mNewsCategoryDao().deleteCategories(response.getData().getCategoriesId());
        mDatabase.mNewsDao().deleteNews(response.getData().getNewsId());

        // Check for update News
        if (response.getData().getNewsIsUpdated()) {

            // Categories are written before the news rows that carry a category id and name.
            saveNewsCategories(response.getData().getCategoryList());

            for (NewsResponse newsResponse: response.getData().getNewsList()) {

                mDatabase.mNewsDao().insertNews(new News(newsResponse.getId(),
                        newsResponse.getLangId(),
                        newsResponse.getCategoryId(),
                        newsResponse.getCategoryName(),
                        newsResponse.getPublishDateFormatted(),
                        newsResponse.getPublishDateTimestamp(),
                        newsResponse.getTitle(),
                        newsResponse.getContent(),
                        newsResponse.getThumbImage(),
                        newsResponse.getBigImage(),
                        newsResponse.getYoutubeCode(),
                        newsResponse.getStatus(),
                        newsResponse.getFiles(),
                        newsResponse.getGallery(),
                        newsResponse.getGeo()));
            }
            Log.d("UPDATE", "NEWS - Save news");
            // As with events, the news timestamp is stored exactly as the response gives it, with
            // no parsing.
            mDatabase.mTimestampsDao().updateTimestampNews(response.getData().getNewsLastUpdateTimestamp());
            logData = "NEWS - update timestamp news";
        }
        Log.d("UPDATE", logData);
    }

    private void saveNewsCategories(List<NewsCategory> categoryList) {
    // Skips everything on an empty list, so the -1 "all categories" row is added only alongside at
    // least one real category.
    if(!categoryList.isEmpty()){
        //Aggiungo in prima posizione una categoria relativa a tutte le categorie
        mDatabase.mNewsCategoryDao().insertNewsCategory(
                new it.bradavel.mysilca.revamp.database.entity.NewsCategory(-1, MyBradavelApplication.get().getApplicationContext().getString(R.string.allCategories)));
        for (NewsCategory category : categoryList){
            mDatabase.mNewsCategoryDao().insertNewsCategory(new it.bradavel.mysilca.revamp.database.entity.NewsCategory(category.getCategoryId(), category.getCategoryName()));
        }
        Log.d("UPDATE", "NEWS - Save categories");
    }
    }

    /**
     * Deletes the video and playlist ids listed in the response. When getTutorialsIsUpdated is
     * true it replaces the main video, saves every playlist with its videos, and then advances the
     * tutorials timestamp.
     */
    private void saveTutorialsToDb(BaseResponse<TutorialsResponse> response) {
        String logData = "TUTORIALS: not need update";

        // Cancellazione dei vecchi tutorial
        mDatabase.mTutorialDao().deleteVideos(response.getData().getVideoIds());
        mDatabase.mPlaylistDao().deletePlaylists(response.getData().getPlaylistIds());

        // Check for update Tutorials
        if (response.getData().getTutorialsIsUpdated()) {

            //-->DELETE OLD MAIN VIDEO - SAVE NEW MAIN VIDEO
            mDatabase.mTutorialDao().deleteMainVideo();
            // The previous main video was removed just above, so at most one main video row is
            // left after this insert.
            Video mainVideo = response.getData().getMainVideo();
            // The main video is stored with -1 in the playlist slot, and that value sets it apart
            // from the videos that belong to playlists.
            mDatabase.mTutorialDao().insertTutorial(new Tutorial(mainVideo.getId(), mainVideo.getIdLang(),
                    mainVideo.getTitle(), mainVideo.getDescription(), mainVideo.getCode(), mainVideo.getThumb(), -1));
            Log.d("UPDATE", "TUTORIALS: main video saved");

            //-->SAVE NEW PLAYLISTS AND NEW VIDEOS RELATIVE TO PLAYLISTS
            for(Playlist playlist: response.getData().getPlaylist()) {

                //save playlist
                mDatabase.mPlaylistDao().insertPlaylist(
                        new it.bradavel.mysilca.revamp.database.entity.Playlist(
                                playlist.getIdPlaylist(),
                                playlist.getTitle()));

                //save all videos of playlist
                for(Video video: playlist.getVideos()) {
                    // Each video is tagged with its playlist's id, and that id is what
                    // getVideosOfPlaylist later filters on.
                    mDatabase.mTutorialDao().insertTutorial(new Tutorial(video.getId(), video.getIdLang(),
                            video.getTitle(), video.getDescription(), video.getCode(), video.getThumb(), playlist.getIdPlaylist()));
                }
            }
            Log.d("UPDATE", "TUTORIALS: new tutorials saved");

            //-->UPDATE TIMESTAMP LAST UPDATE TUTORIALS
            mDatabase.mTimestampsDao().updateTimestampTutorials(Integer.parseInt(response.getData().getTutorialsLastUpdateTimestamp()));
            // The timestamp string is parsed with parseInt, so a non-numeric value throws after
            // the tutorials have already been written.
            logData = "TUTORIALS: timestamp update";

        }
        Log.d("UPDATE", logData);
    }

    /**
     * Replaces the whole notification table with the server list, so any local-only notifications
     * are dropped.
     */
    private void saveNotificationsToDb(List<CustomNotification> notificationList) {

        String logText;

        // The table is wiped before the loop runs, so an empty list leaves no notifications at
        // all.
        mDatabase.mNotificationsDao().emptyTable();

        for (CustomNotification not : notificationList) {
            // Only entries whose delete flag is exactly 0 are kept. Any other value, such as 1, is
            // not stored.
            if (not.getDelete() == 0) {
                mDatabase.mNotificationsDao().insertNotification(new Notification(not.getId(),
                        not.getTitle(), not.getShort(), not.getText(), not.getSent(),
                        not.getRead(), not.getDelete(),
                        not.getType(), not.getExtra().getIdExt()));
            }
        }
        logText = "LIST NOTIFICATIONS: update";
        Log.d("CENTER NOTIFICATIONS", logText);
    }

    /**
     * Rebuilds the archived orders only when the response flag is the string "true". Any other
     * value keeps the current rows and timestamp.
     */
    private void saveArchiveOrdersToDb(ArchiveOrdersResponse archiveOrdersResponse) {
        String logText = "ARCHIVE ORDERS: not need update!";

        //archiveIsUpdated  indica se una delle informazioni relative alla risposta sono state aggiornate

        if (archiveOrdersResponse.getArchiveIsUpdated().equals("true")) {

            // Wiping first means orders that are missing from the new list disappear locally.
            mDatabase.mArchiveOrderDao().emptyTable();
            for (ArchiveListOrder order : archiveOrdersResponse.getListOrders()) {
                // The order type chooses the ArchiveOrder constructor. Type 1 stores the bill data
                // and shipping address, while type 0 stores the note, flow and wholesaler
                // distributor. Orders with a null type or any other value are skipped.
                if (order.getOrder().getType() != null && order.getOrder().getType() == 1) {
                    mDatabase.mArchiveOrderDao().
                            insertOrders(new ArchiveOrder(order.getTimestamp(),
                                    order.getOrder().getBuyerOrderNumber(),
                                    order.getOrder().getOrderDetails(),
                                    order.getOrder().getUser(),
                                    order.getOrder().getBillData(),
                                    order.getOrder().getShipAddress()));
                } else if (order.getOrder().getType() != null && order.getOrder().getType() == 0) {
                    // This call uses a different constructor overload from the type 1 branch, so
                    // the two kinds of order fill different columns.
                    mDatabase.mArchiveOrderDao().
                            insertOrders(new ArchiveOrder(order.getTimestamp(),
                                    order.getOrder().getBuyerOrderNumber(),
                                    order.getOrder().getNote(),
                                    order.getOrder().getFlow(),
                                    order.getOrder().getOrderDetails(),
                                    order.getOrder().getUser(),
                                    order.getOrder().getWholesalerDistributor()));
                }

            }
            logText = "ARCHIVE ORDERS: saved!";
            Log.d("UPDATE", logText);

            // The new timestamp is stored only in the updated branch, so the next request still
            // sends the old value when nothing changed.
            mDatabase.mTimestampsDao().updateTimestampArchiveOrders(archiveOrdersResponse.getTimestamp());
        } else {
            Log.d("UPDATE", logText);
        }


    }

    /**
     * Public so the getBardes network calls can persist their result. It replaces the whole table
     * with the list, an empty list leaves the table empty, and the method always returns true.
     */
    public boolean saveBardes(List<BardesResponse> bardesResponseList) {
        // Because the table is emptied first, a Bardes entry the server no longer returns is
        // removed locally as well.
        mDatabase.mBardesDao().emptyTable();
        for (BardesResponse bardesResponse : bardesResponseList) {
            mDatabase.mBardesDao().insertBardes(new Bardes(bardesResponse.getShipCode(), bardesResponse.getCompany(),
                    bardesResponse.getAddress(), bardesResponse.getZip(),
                    bardesResponse.getCity(), bardesResponse.getState(), bardesResponse.getCountry()));
        }
        Log.d("UPDATE", "BARDES: list saved");
        return true;
    }

    /**
     * Rebuilds the barcode flow table from the response. Each enabled flow is stored under a fixed
     * type number: 1 for direct and 0 for indirect.
     */
    private void saveBarcodeFlowsToDb(BarcodeFlowResponse flowResponse) {
        // Emptying first means a flow disabled on the server leaves no row, so getBarcodeFlow
        // returns whatever the DAO yields for a missing type.
        mDatabase.mBarcodeFlowDao().emptyTable();
        String logText;

        // TODO: Change the direct and indirect static values with the type from the service
        if (flowResponse.getFlow().getD().getEnable()) {
            // Saved with type 1, the value getBarcodeFlow(1) reads back. The direct flow has no
            // extra type argument.
            mDatabase.mBarcodeFlowDao().insertFlow(
                    new BarcodeFlow(1, flowResponse.getFlow().getD().getImage(), flowResponse.getFlow().getD().getText())
            );
            logText = "BARCODE FLOW: direct saved";
            Log.d("UPDATE", logText);
        }

        // Checked on its own, not as an else branch, so both flows can be stored together, or
        // neither of them.
        if (flowResponse.getFlow().getI().getEnable()) {
            mDatabase.mBarcodeFlowDao().insertFlow(
                    new BarcodeFlow(0, flowResponse.getFlow().getI().getImage(),
                            flowResponse.getFlow().getI().getText(),flowResponse.getFlow().getI().getType())
            );
            logText = "BARCODE FLOW: indirect saved";
            Log.d("UPDATE", logText);
        }

    }

    /**
     * Deletes only the local row and always returns true. The next getNotifications call rewrites
     * the table from the server.
     */
    public boolean deleteNotification(int idNotification) {
        mDatabase.mNotificationsDao().deleteNotification(idNotification);
        return true;
    }

    /**
     * Applies incremental barcode changes when the flag string equals "true": deletions first,
     * then insertions, then the stored timestamp.
     */
    private void saveBarcodeUpdatesToDb(BarcodeUpdatesResponse barcodeUpdatesResponse) {
        String logText;

        // The flag is compared as text, so only the exact lowercase string "true" triggers the
        // update.
        if (barcodeUpdatesResponse.getBarcodeDbIsUpdated().equals("true")) {

            logText = "BARCODE UPDATES: necessary";
            Log.d("UPDATE", logText);

            if (barcodeUpdatesResponse.getUpdates().getDelete().size() > 0) {
                // Deletions run before insertions, so an article that is both removed and re-added
                // in the same response ends up present.
                BarcodeUpdateUtils.deleteArticles(MyBradavelApplication.get().getApplicationContext(), barcodeUpdatesResponse.getUpdates().getDelete());
            } else {
                logText = "BARCODE UPDATES: DELETES NOT necessary";
                Log.d("UPDATE", logText);
            }

            // Insertions go through BarcodeUpdateUtils with the application context and not
            // through mDatabase, so they may write to a different store.
            if (barcodeUpdatesResponse.getUpdates().getInsert().size() > 0) {
                BarcodeUpdateUtils.insertArticles(MyBradavelApplication.get().getApplicationContext(), barcodeUpdatesResponse.getUpdates().getInsert());
            } else {
                logText = "BARCODE UPDATES: INSERTS NOT necessary";
                Log.d("UPDATE", logText);
            }

            // The timestamp advances whenever the flag is "true", even if both lists were empty.
            mDatabase.mTimestampsDao().updateTimestampBarcode(barcodeUpdatesResponse.getTimestamp());

        } else {
            logText = "BARCODE UPDATES: NOT necessary";
            Log.d("UPDATE", logText);
        }

    }

    //endregion

    public boolean emptyUserTables() {
        // Clears every table tied to the signed-in user and resets the archive timestamp. It then
        // drops the push token locally, and returns true even when the token step fails.
        mDatabase.mArchiveOrderDao().emptyTable();
        mDatabase.mBardesDao().emptyTable();
        mDatabase.mBarcodeFlowDao().emptyTable();
        mDatabase.mRecentSearchDao().emptyTable();
        mDatabase.mNotificationsDao().emptyTable();

        // Setup timestamps for Archive Orders
        mDatabase.mTimestampsDao().updateTimestampArchiveOrders("0");

        // Remove token of the user
        try {
            // deleteInstanceId is a blocking call that may throw IOException, so this method has
            // to run off the main thread.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getToken();
            // Overwrites the token saved in configuration with the value of an empty TokenBody. If
            // one of the calls above throws, this line is skipped and the old token stays.
            updateToken(new TokenBody(""));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    //endregion

    //region UPDATES DATABASE

    public Observable<BaseResponse<GetHomeResponse>> getHomeUpdates(String lang) {
        // fromCallable defers the timestamp read until subscription. The timestamp then feeds the
        // request, and map saves the response before the subscriber sees it. subscribeOn(io) moves
        // the read, the request and the save onto the IO scheduler.
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampHomeSlider())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getHomeUpdates(lang, integer)
                        .map(baseResponse -> {
                                    saveHomeUpdates(baseResponse);
                                    return baseResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same read-timestamp, request, save and pass-through chain as getHomeUpdates.
     * Here subscribeOn is attached to the inner request observable and not to the outer chain.
     */
    public Observable<BaseResponse<ProductResponse>> getProductsUpdates(String lang) {
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampProducts())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getProductsUpdates(lang, integer)
                        .map(baseResponse -> {
                                    saveProducts(baseResponse);
                                    return baseResponse;
                                }
                        ).subscribeOn(Schedulers.io())
                );
    }

    /**
     * Any exception thrown while saving events is sent to the subscriber as onError, and the
     * timestamp is left unchanged if saving stopped before it was updated.
     */
    public Observable<BaseResponse<GetEventsResponse>> getEventsUpdates(String lang) {
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampEvents())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getEventsUpdates(lang, integer)
                        .map(baseResponse -> {
                                    saveEventsToDb(baseResponse);
                                    return baseResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Same chain as events: the stored news timestamp goes into the request, and saveNewsToDb runs
     * before the response is emitted.
     */
    public Observable<BaseResponse<GetNewsResponse>> getNewsUpdates(String lang) {
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampNews())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getNewsUpdates(lang, integer)
                        .map(baseResponse -> {
                                    saveNewsToDb(baseResponse);
                                    return baseResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse<TutorialsResponse>> getTutorialsUpdates(String lang) {
        // The data source takes the timestamp first and the language second here, the reverse of
        // the other update calls.
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampTutorials())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getTutorialsUpdates(integer, lang)
                        .map(baseResponse -> {
                                    saveTutorialsToDb(baseResponse);
                                    return baseResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Requests the user's notifications with both extra arguments set to 0, then replaces the
     * local table before emitting. This chain sets no scheduler, so it runs wherever the caller
     * subscribes.
     */
    public Observable<BaseResponse<ResponseGetNotifications>> getNotifications(int idUser) {
        return MysilcaRevampNetworkDataSource.getNotifications(idUser, 0, 0)
                .map(baseResponse -> {
                            saveNotificationsToDb(baseResponse.getData().getNotifications());
                            return baseResponse;
                        }
                );
    }

    public Observable<ArchiveOrdersResponse> getArchiveOrders(String email) {
        // The stored archive timestamp and the fixed "all" argument go with the email. After
        // emptyUserTables that timestamp is "0".
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampArchiveOrders())
                .flatMap(integer -> MysilcaRevampNetworkDataSource.getArchiveOrders(integer, email, "all")
                        .map(archiveOrdersResponse -> {
                                    saveArchiveOrdersToDb(archiveOrdersResponse);
                                    return archiveOrdersResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    /**
     * The barcode timestamp read from the database is sent with the language, and
     * saveBarcodeUpdatesToDb applies the result before it is emitted.
     */
    public Observable<BarcodeUpdatesResponse> downloadBarcodeUpdates(String lang) {
        return Observable.fromCallable(() -> mDatabase.mTimestampsDao().getTimestampBarcode())
                .flatMap(timestamp -> MysilcaRevampNetworkDataSource.getUpdatesBarcode(timestamp, lang)
                        .map(barcodeUpdatesResponse -> {
                                    saveBarcodeUpdatesToDb(barcodeUpdatesResponse);
                                    return barcodeUpdatesResponse;
                                }
                        )
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Needs no stored timestamp: each call downloads the country's flows and rebuilds the flow
     * table in full.
     */
    public Observable<BarcodeFlowResponse> downloadBarcodeFlows(String country) {
        return MysilcaRevampNetworkDataSource.getBarcodeFlows(country)
                .map(flowResponse -> {
                            saveBarcodeFlowsToDb(flowResponse);
                            return flowResponse;
                        }
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the raw body with nothing saved, so the caller must read the zip stream and close
     * it.
     */
    public Observable<ResponseBody> downloadZipBarcode() {
        return MysilcaRevampNetworkDataSource.getZipBarcode()
                .subscribeOn(Schedulers.io());

    }

    //endregion

    //region SERVICES NETWORK
    public Observable<LoginResponse> login(Map<String, RequestBody> map) {
        // Forwards straight to the network; none of the pass-through calls below touch the
        // database.
        return MysilcaRevampNetworkDataSource.login(map);
    }

    public Observable<ResponseBody> requestManual(Map<String, RequestBody> map){
        return MysilcaRevampNetworkDataSource.requestManual(map);
    }

    public Observable<ResponseBody> getVideosProduct(String videoIds) {
        return MysilcaRevampNetworkDataSource.getVideosProduct(videoIds);
    }

    public Observable<ResponseBody> getVideoStatistics(String videoId){
        return MysilcaRevampNetworkDataSource.getVideoStatistics(videoId);
    }

    public Observable<ResponseBody> getAccessories(String slug, String brand){
        return MysilcaRevampNetworkDataSource.getAccessories(slug, brand);
    }

    /**
     * Builds the destination request from the account held by the application object and saves the
     * returned list through saveBardes before emitting it.
     */
    public Observable<List<BardesResponse>> getBardes() {

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();

        // Every form part is sent as text/plain. The fixed "getSapDestinations" value names the
        // request the server should run.
        RequestBody req = RequestBody.create(MediaType.parse("text/plain"), "getSapDestinations");
        RequestBody info_user = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getEmail());
        RequestBody password = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getPassword());
        RequestBody info_sap = RequestBody.create(MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getSapCode());

        // The keys "req", "l", "p" and "sap" form the field names the data source sends. The two
        // getBardes overloads must keep them the same.
        map.put("req", req);
        map.put("l", info_user);
        map.put("p", password);
        map.put("sap", info_sap);

        Log.d("BARDES", req.toString() + " - " + MyBradavelApplication.get().getInfoAccount().getEmail() + " - " +
                MyBradavelApplication.get().getInfoAccount().getSapCode());

        // saveBardes empties and refills the table inside map, so an empty list from the server
        // clears all stored Bardes.
        return MysilcaRevampNetworkDataSource.getBardes(map).
                map(listBardes -> {
                    saveBardes(listBardes);
                    return listBardes;
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Same request as the no-argument overload, but the credentials come from the caller and not
     * from the stored account, for example before an account has been saved.
     */
    public Observable<List<BardesResponse>> getBardes(String email, String password, String sap) {

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();

        RequestBody req = RequestBody.create(MediaType.parse("text/plain"), "getSapDestinations");
        RequestBody info_user = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody pass = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody info_sap = RequestBody.create(MediaType.parse("text/plain"), sap);

        map.put("req", req);
        map.put("l", info_user);
        map.put("p", pass);
        map.put("sap", info_sap);

        return MysilcaRevampNetworkDataSource.getBardes(map).
                map(listBardes -> {
                    saveBardes(listBardes);
                    return listBardes;
                }).subscribeOn(Schedulers.io());
    }

    public Observable<AddressContactsResponse> getAddressContact(String lang) {
        return MysilcaRevampNetworkDataSource.getAddressContact(lang);
    }

    public Observable<ResponseBody> getFresiniByName(String searchTerm, String lang){
        // The data source expects the language before the search term, so the arguments are
        // swapped here.
        return MysilcaRevampNetworkDataSource.getFresiniByName(lang, searchTerm);
    }

    public Observable<ResponseBody> getBrands(String slug, String lang){
        // As with getFresiniByName, the language is passed first and the slug second.
        return MysilcaRevampNetworkDataSource.getBrands(lang, slug);
    }

    public Observable<ResponseBody> sendRequest(String lang, Map<String, RequestBody> map){
        return MysilcaRevampNetworkDataSource.sendContactRequest(lang, map);
    }

    public Observable<ResponseBody> setUserImage(Map<String, RequestBody> map){
        return MysilcaRevampNetworkDataSource.setUserImage(map);
    }

    public Observable<ResponseBody> getUserImage(Map<String, RequestBody> map){
        return MysilcaRevampNetworkDataSource.getUserImage(map);
    }

    //endregion

    //region FETCH FROM DATABASE
    public List<Notification> getAllNotificationsFromDb() {
        return mDatabase.mNotificationsDao().getAllNotificationsFromDb();
    }

    public List<News> getListNews() {
        return mDatabase.mNewsDao().getListOfNews();
    }

    public List<it.bradavel.mysilca.revamp.database.entity.NewsCategory> getNewsCategories() {
        return mDatabase.mNewsCategoryDao().getNewsCategories();
    }

    /**
     * Passes the current time in seconds as a string, for example 1234567 ms becomes "1234", so
     * the DAO can compare it with the events' stored timestamps.
     */
    public List<Event> getArchiveOfEvents(){ return mDatabase.mEventsDao().getArchiveOfEvents(String.valueOf(System.currentTimeMillis() / 1000L)); }

    public List<ItemMenuHome> getMenuHomeItemsFixed(){
        return mDatabase.mOrderMenuDao().getMenuHomeItemsFixed();
    }

    public List<ItemMenuHome> getMenuHomeItemsDynamic(){
        return mDatabase.mOrderMenuDao().getMenuHomeItemsDynamic();
    }

    /**
     * Bumps the visit counter for the menu entry with this name and always returns true, whether
     * or not a row matched.
     */
    public boolean increaseCountClickMenuHomeItem(String name){
        mDatabase.mOrderMenuDao().increaseSectionVisit(name);
        return true;
    }

    public List<EventContinents> getEventContinents(){ return mDatabase.mEventContinentDao().getEventContinents(); }

    public Tutorial getMainVideo(){ return mDatabase.mTutorialDao().getMainVideo(); }

    public List<PlaylistWithVideos> getPlaylistsWithVideos(){
        return mDatabase.mPlaylistDao().getPlaylistsWithVideos();
    }

    public List<it.bradavel.mysilca.revamp.database.entity.Playlist> getAllPlaylistsNotEmpty(){
        return mDatabase.mPlaylistDao().getAllPlaylistsNotEmpty();
    }

    public Tutorial getTutorial (int tutorialId){
        return mDatabase.mTutorialDao().getTutorial(tutorialId);
    }

    public List<Tutorial> getVideosOfPlaylist(int playlistId){
        return mDatabase.mTutorialDao().getVideoOfPlaylist(playlistId);
    }

    public String getPlaylistName(int playlistId){
        return mDatabase.mPlaylistDao().getPlaylistName(playlistId);
    }

    /**
     * The type is the number saveBarcodeFlowsToDb stored: 1 for the direct flow and 0 for the
     * indirect one.
     */
    public BarcodeFlow getBarcodeFlow(int type) {
        return mDatabase.mBarcodeFlowDao().getFlow(type);
    }

    public int getNumberOfNotificationNotRead() {
        return mDatabase.mNotificationsDao().numNotificationNotRead();
    }

    public int getNumOfOrders() {
        return mDatabase.mArchiveOrderDao().getNumOfOrders();
    }

    public ArchiveOrder getOrderFromArchive(int id) {
        return mDatabase.mArchiveOrderDao().getOrder(id);
    }

    public List<ArchiveOrder> getOrdersFromArchive(int type) {
        return mDatabase.mArchiveOrderDao().getArchiveOrders(type);
    }

    public List<BarcodeFlow> getBarcodeFlows() {
        return mDatabase.mBarcodeFlowDao().getFlows();
    }

    public List<Bardes> getAllBardes() {
        return mDatabase.mBardesDao().getAllBardes();
    }

    public Bardes getBardesById(int id){
        return mDatabase.mBardesDao().getBardesById(id);
    }

    public List<Timestamps> getTimestamps(){ return mDatabase.mTimestampsDao().getTimestamps(); }

    public News getNews(int id){ return mDatabase.mNewsDao().getNews(id); }

    /**
     * The news row stores its files as one string. Converters turns that string back into a list
     * of FileModel objects.
     */
    public ArrayList<FileModel> getFilesOfNews(int id){ return Converters.stringToFileModelList(mDatabase.mNewsDao().getFilesOfNews(id)); }

    public Event getEvent(int id){ return mDatabase.mEventsDao().getEvent(id); }

    /**
     * Uses the same seconds-as-string cutoff as getArchiveOfEvents. The DAO query decides which
     * side of the cutoff each list returns.
     */
    public List<Event> getListEvents(){ return mDatabase.mEventsDao().getListOfEvents(String.valueOf(System.currentTimeMillis() / 1000L)); }

    public ArrayList<FileModel> getFilesOfEvent(int id){ return Converters.stringToFileModelList(mDatabase.mEventsDao().getFilesOfEvent(id)); }

    public List<HomeSlider> getHomeSliders(){
        return mDatabase.mHomeSliderDao().getHomeSliders();
    }

    public HomeSlider getHomeSlider(int id){
        return mDatabase.mHomeSliderDao().getHomeSlider(id);
    }

    public Product getProduct(int id){
        return mDatabase.mProductDao().getProduct(id);
    }

    public String getVideosOfProductFromDb(int productId){return mDatabase.mProductDao().getVideosOfProduct(productId);}

    public List<ProductType> getParentCategories(){
        return mDatabase.mProductTypeDao().getParentCategories();
    }

    public List<CategoryListItem> getChildCategories(int parentID){
        return mDatabase.mProductTypeDao().getChildCategories(parentID);
    }

    public List<ProductListItem> getChildProducts(int parentID){
        return mDatabase.mProductDao().getChildProducts(parentID);
    }

    public List<ProductListItem> getProducts(List<Integer> productsId){
        return mDatabase.mProductDao().getProducts(productsId);
    }

    public String getNameOfCategory(int id){
        return mDatabase.mProductTypeDao().getTitleOfCategory(id);
    }

    public List<String> getRecentSearch(){
        return mDatabase.mRecentSearchDao().getAllRecentSearch();
    }

    public Configuration getConfiguration(){ return mDatabase.mAppConfigurationDao().getConfiguration(); }

    public List<String> getTermsForSearch(){ return mDatabase.mProductDao().getTermsForSearch();
    }

    public List<ProductListItem> getProductsForSearch(String searchTerm){ return mDatabase.mProductDao().getProductsForSearch(searchTerm);
    }

    public List<News> getNewsForSearch(String searchTerm){ return mDatabase.mNewsDao().getNewsForSearch(searchTerm);
    }

    public List<Event> getEventsForSearch(String searchTerm){ return mDatabase.mEventsDao().getEventsForSearch(searchTerm);
    }

    public List<ProductUse> getListOfProductUses(){
        return mDatabase.mProductUseDao().getListProductUses();
    }

    public List<SerieItem> getSeriesOfProducts(){
        return mDatabase.mProductTypeDao().getListOfSeries();
    }

    public List<ProductsWithUse> getProductsWithUse(){
        return mDatabase.mProductDao().getProductsWithUse();
    }

    public VersionApp getVersionApp() {
        return mDatabase.mAppVersionDao().getVersion();
    }

    //endregion

    //FIREBASE TOKEN
    public String getFirebaseTokenFromDb() {return mDatabase.mAppConfigurationDao().getTokenFirebaseFromDb(); }

    public void updateToken(TokenBody tokenBody) {
        // Only the token string is kept. emptyUserTables reaches this method with an empty
        // TokenBody.
        mDatabase.mAppConfigurationDao().updateToken(tokenBody.getToken());
    }

    //LANGUAGE DEVICE
    public String getDeviceLanguageFromDb() {return mDatabase.mAppConfigurationDao().getDeviceLanguageFromDb(); }

    public void updateLanguageDevice(String lang_code) {
        mDatabase.mAppConfigurationDao().updateDeviceLanguage(lang_code);
    }

    public void resetTimestampsForChangeLanguage() {
        // The update methods read these timestamps as their starting point, so after a language
        // change the next sync runs from the values this DAO call sets.
        mDatabase.mTimestampsDao().resetTimestampsForChangeDeviceLanguage();
    }

    //USER IMAGE PROFILE
    public boolean saveUrlImageProfileToDb(String urlImage) {
        // Stores the URL in the configuration row and always returns true.
        mDatabase.mAppConfigurationDao().setUrlImageProfile(urlImage);
        return true;
    }
    //SEEN NOTIFICATION
    public boolean setNotificationRead(int id){
        // Records the read time in seconds next to the id, with the same division as
        // insertNewSearch.
        mDatabase.mNotificationsDao().setNotificationRead(id, (int)(System.currentTimeMillis() / 1000L));
        return true;
    }

    /**
     * Adds a single notification directly. The next getNotifications call replaces it, because
     * that method empties the table first.
     */
    public void insertNotification(Notification notification){ mDatabase.mNotificationsDao().insertNotification(notification); }
}

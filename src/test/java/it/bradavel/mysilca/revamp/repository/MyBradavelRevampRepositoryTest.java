/*
 * Tests drive MyBradavelRevampRepository against an in-process StubServer, with a fresh in-memory
 * Room database for each test, so every test starts from empty tables and the server's file-loaded
 * data. Content tests run the five update streams through syncContent, then read results back
 * through the repository's getters and its Timestamps row. A second sync shows the server sending
 * only changed items, while the repository drops ids the server no longer lists. Barcode tests
 * download and unpack a zip to a fixed device path, then link Robolectric's database path to it so
 * DbBarcodeHelper opens the unpacked file.
 */
package it.bradavel.mysilca.revamp.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.net.Uri;

import com.google.gson.JsonObject;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.DbBarcodeHelper;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.database.entity.Timestamps;
import it.bradavel.mysilca.revamp.model.PlaylistWithVideos;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;
import it.bradavel.mysilca.revamp.network.response.BaseResponse;
import it.bradavel.mysilca.revamp.network.response.GetNewsResponse;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.network.response.NewsResponse;
import it.bradavel.mysilca.revamp.network.response.TutorialsResponse;
import it.bradavel.mysilca.revamp.network.response.products.ProductResponse;
import it.bradavel.mysilca.revamp.network.response.products.ProductsInfo;
import it.bradavel.mysilca.revamp.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubData;
import stubserver.StubServer;

/**
 * The repository against the stand-in server, started here on the port of the urlServer setting:
 * content sync by language and timestamp, login, and the barcode database zip.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBradavelRevampRepositoryTest {

    /**
     * Absolute path where the zip is unpacked; installBarcodeZip deletes it first so
     * existBarcodeDb starts false and only the download can make it true.
     */
    private static final String BARCODE_DB = "/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db";

    private Application app;
    /**
     * In-memory, so nothing carries over between tests; allowMainThreadQueries lets the tests call
     * the DAO-backed getters directly on the test thread.
     */
    private AppDatabase database;
    private MyBradavelRevampRepository repository;

    /** Each test gets the server's data as loaded from its files. */
    @Before
    public void startServerAndDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port is parsed from the urlServer string resource, so requests the repository builds
        // from that setting reach this server unchanged.
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        database = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        repository = new MyBradavelRevampRepository(database);
        // Creates the timestamps row that the update calls compare against and overwrite; the
        // tests later read it back as element 0.
        repository.createTimestampsTable();
    }

    @After
    public void closeDatabase() {
        // The null check covers a failure in setup before the database was built, so teardown does
        // not throw a second exception.
        if (database != null)
            database.close();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once after the whole class, while start runs before every test.
        StubServer.stop();
    }

    /**
     * blockingFirst waits for each stream's first emission, so all five sections are stored before
     * any assertion reads the database.
     */
    private void syncContent(String lang) {
        repository.getNewsUpdates(lang).blockingFirst();
        repository.getEventsUpdates(lang).blockingFirst();
        repository.getTutorialsUpdates(lang).blockingFirst();
        repository.getProductsUpdates(lang).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
    }

    /**
     * Collects ids in list order; the callers only use size and contains, so order does not affect
     * the assertions.
     */
    private static List<Integer> newsIds(List<News> news) {
        List<Integer> ids = new ArrayList<>();
        for (News n : news)
            ids.add(n.id);
        return ids;
    }

    @Test
    public void firstSyncFillsNewsEventsTutorialsProductsAndSlidersInTheLanguage() {
        syncContent("it");

        List<News> news = repository.getListNews();
        assertEquals(3, news.size());
        assertEquals("Presentata la nuova duplicatrice", repository.getNews(10).title);
        // the two categories and the "all" entry
        assertEquals(3, repository.getNewsCategories().size());
        assertEquals(1, repository.getFilesOfNews(10).size());

        assertEquals(2, repository.getListEvents().size());
        assertEquals(2, repository.getArchiveOfEvents().size());
        assertEquals(4, repository.getEventContinents().size());
        assertEquals("Fiera sicurezza Milano", repository.getEvent(20).title);

        assertEquals("vid00000001", repository.getMainVideo().code);
        List<PlaylistWithVideos> playlists = repository.getPlaylistsWithVideos();
        assertEquals(4, playlists.size());
        assertEquals("Primi passi", repository.getPlaylistName(1));

        assertEquals("FUTURA PRO", repository.getProduct(30).title);
        assertEquals("futura", repository.getProduct(30).detailsProduct.getCutterReferences());
        assertEquals(2, repository.getParentCategories().size());
        assertEquals(2, repository.getListOfProductUses().size());

        assertEquals(5, repository.getHomeSliders().size());
        assertEquals("1.0", repository.getVersionApp().version);

        // Each section's timestamp comes from the server's reply: news and events end at
        // 1718000002 and 1718000003, while tutorials, products and home stay at 1718000000.
        Timestamps ts = repository.getTimestamps().get(0);
        assertEquals(1718000002, ts.news);
        assertEquals(1718000003, ts.events);
        assertEquals(1718000000, ts.tutorials);
        assertEquals(1718000000, ts.products);
        assertEquals(1718000000, ts.home);
    }

    @Test
    public void secondSyncBringsOnlyWhatChangedAndDropsWhatTheServerNoLongerLists() {
        syncContent("en");
        StubData data = StubServer.data();

        // Server edits before the second sync: news 10 retitled, a news entry built from id 11
        // with id 13 and a new title, news 12 and product 33 removed, product 31 changed, video
        // 104 and event 23 removed.
        JsonObject news10 = data.find(StubData.NEWS, "en", 10);
        news10.addProperty("title", "Machine presented at the fair");
        data.put(StubData.NEWS, "en", news10);
        JsonObject news13 = data.find(StubData.NEWS, "en", 11);
        news13.addProperty("id", 13);
        news13.addProperty("title", "New distributor in Spain");
        data.put(StubData.NEWS, "en", news13);
        data.remove(StubData.NEWS, "en", 12);
        data.remove(StubData.PRODUCTS, "en", 33);
        JsonObject product31 = data.find(StubData.PRODUCTS, "en", 31);
        product31.addProperty("subTitle", "Code cutter, new model");
        data.put(StubData.PRODUCTS, "en", product31);
        data.remove(StubData.VIDEOS, "en", 104);
        data.remove(StubData.EVENTS, "en", 23);

        BaseResponse<GetNewsResponse> news = repository.getNewsUpdates("en").blockingFirst();
        assertTrue(news.getData().getNewsIsUpdated());
        List<Integer> sent = new ArrayList<>();
        for (NewsResponse n : news.getData().getNewsList())
            sent.add(n.getId());
        // Only the changed or new items are sent: 10 and 13, not the untouched 11.
        assertEquals(2, sent.size());
        assertTrue(sent.contains(10) && sent.contains(13));
        List<Integer> stored = newsIds(repository.getListNews());
        // Worked through: 10, 11 and 12 were stored; 12 is dropped and 13 added, giving 3 again:
        // 10, 11 and 13.
        assertEquals(3, stored.size());
        assertTrue(stored.contains(10) && stored.contains(11) && stored.contains(13));
        assertEquals("Machine presented at the fair", repository.getNews(10).title);

        BaseResponse<ProductResponse> products = repository.getProductsUpdates("en").blockingFirst();
        List<ProductsInfo> productsSent = products.getData().getProductsInfo();
        // Only product 31 is sent, yet product 33 is deleted locally and product 30 stays, so
        // deletions follow the server's id list rather than the changed items.
        assertEquals(1, productsSent.size());
        assertEquals(31, (int) productsSent.get(0).getId().getId());
        assertEquals("Code cutter, new model", repository.getProduct(31).subTitle);
        assertNull(repository.getProduct(33));
        assertNotNull(repository.getProduct(30));

        // a removal alone changes nothing else: the id lists drop the video and the event
        BaseResponse<TutorialsResponse> tutorials = repository.getTutorialsUpdates("en").blockingFirst();
        assertFalse(tutorials.getData().getTutorialsIsUpdated());
        assertNull(repository.getTutorial(104));
        assertNotNull(repository.getTutorial(103));
        repository.getEventsUpdates("en").blockingFirst();
        List<Event> archive = repository.getArchiveOfEvents();
        // Of the two archived events, only 22 remains once 23 is no longer listed.
        assertEquals(1, archive.size());
        assertEquals(22, archive.get(0).id);

        // nothing changed since: nothing sent, nothing lost
        BaseResponse<GetNewsResponse> again = repository.getNewsUpdates("en").blockingFirst();
        assertFalse(again.getData().getNewsIsUpdated());
        assertTrue(again.getData().getNewsList().isEmpty());
        assertEquals(3, repository.getListNews().size());
    }

    /**
     * Builds the multipart fields "req", "l" and "p" as plain-text bodies, matching the map the
     * repository's login call takes.
     */
    private Map<String, RequestBody> loginParts(String email, String password) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), email));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), password));
        return map;
    }

    @Test
    public void loginWithAWrongPasswordGetsNoId() {
        LoginResponse wrong = repository.login(loginParts("mario.rossi@example.com", "wrong")).blockingFirst();
        // A wrong password yields a response with an error and no id, not a failed stream, so
        // blockingFirst still returns.
        assertNull(wrong.getId());
        assertNotNull(wrong.getError());

        LoginResponse right = repository.login(loginParts("mario.rossi@example.com", "Password1")).blockingFirst();
        // User id 101 is the same id later used to fetch notifications.
        assertEquals("101", right.getId());
        assertNull(right.getError());
        assertTrue(right.isPrivacyAccepted());
        assertEquals("0000123456", right.getSapId());
    }

    /**
     * On a device the app's database folder is /data/data/it.bradavel.mysilca/databases, where the
     * zip is unpacked; under Robolectric it is elsewhere, so the name the open helper uses is linked
     * to the unpacked file.
     */
    private void installBarcodeZip() throws Exception {
        new File(BARCODE_DB).delete();
        assertFalse(FileUtils.existBarcodeDb());
        ResponseBody zip = repository.downloadZipBarcode().blockingFirst();
        // Asserted so that a failed write stops the test here and not later at a confusing search
        // failure.
        assertTrue(FileUtils.writeDoDisk(zip));
        assertTrue(FileUtils.existBarcodeDb());
        File helperPath = app.getDatabasePath("BradavelBarcode.db");
        // The parent folder may not exist yet under Robolectric; createSymbolicLink would fail
        // without it.
        helperPath.getParentFile().mkdirs();
        // createSymbolicLink throws if the link path already exists, so an earlier link or file is
        // removed first.
        Files.deleteIfExists(helperPath.toPath());
        Files.createSymbolicLink(helperPath.toPath(), new File(BARCODE_DB).toPath());
    }

    @Test
    public void barcodeZipPassesTheMd5SettingAndSearchEanFindsItsArticles() throws Exception {
        installBarcodeZip();

        // This EAN is in the zip with quantity 10; 8012345000098 is absent until the update test
        // adds it.
        ArticoloBarcode article = new DbBarcodeHelper(app).searchEAN("8012345000029");
        assertEquals("AFI12 KEY BLANK BRASS", article.getArticolo());
        assertEquals(10, article.getQt());
        assertNull(new DbBarcodeHelper(app).searchEAN("8012345000098"));
    }

    @Test
    public void barcodeUpdatesAfterTheZipReplaceChangedArticlesAndDropWithdrawnOnes() throws Exception {
        installBarcodeZip();

        // The flag is the string "true", not a boolean. After the update, 098 is added, 036 has
        // quantity 100, 081 is withdrawn, and the barcode timestamp becomes 1718200000.
        assertEquals("true", repository.downloadBarcodeUpdates("en").blockingFirst().getBarcodeDbIsUpdated());
        // One helper is reused across updates, so its later lookups see rows written after it was
        // created.
        DbBarcodeHelper helper = new DbBarcodeHelper(app);
        assertEquals("ANE13 KEY BLANK NICKEL", helper.searchEAN("8012345000098").getArticolo());
        assertEquals(100, helper.searchEAN("8012345000036").getQt());
        assertNull(helper.searchEAN("8012345000081"));
        assertEquals(1718200000, repository.getTimestamps().get(0).barcode);

        // With nothing changed since the stored timestamp, the flag is "false"; the server edit
        // below then gives a newer change that the next update applies.
        assertEquals("false", repository.downloadBarcodeUpdates("en").blockingFirst().getBarcodeDbIsUpdated());
        StubServer.data().changeBarcode("8012345000104", "AKA9 KEY BLANK BRASS", "20");
        repository.downloadBarcodeUpdates("en").blockingFirst();
        // The quantity is set on the server as the string "20" and read back as the int 20.
        assertEquals(20, helper.searchEAN("8012345000104").getQt());
    }

    @Test
    public void signedInUserGetsShipToAddressesFlowsByCountryAndNotifications() {
        repository.getBardes("mario.rossi@example.com", "Password1", "0000123456").blockingFirst();
        assertEquals(2, repository.getAllBardes().size());
        // A wrong password empties the stored addresses, so each call replaces the list rather
        // than adding to it.
        repository.getBardes("mario.rossi@example.com", "wrong", "0000123456").blockingFirst();
        assertTrue(repository.getAllBardes().isEmpty());

        // Each country's download replaces the stored flows: 2 for IT, 1 for DE, none for US.
        repository.downloadBarcodeFlows("IT").blockingFirst();
        assertEquals(2, repository.getBarcodeFlows().size());
        assertEquals("w", repository.getBarcodeFlow(0).type_indirect);
        repository.downloadBarcodeFlows("DE").blockingFirst();
        assertEquals(1, repository.getBarcodeFlows().size());
        assertNotNull(repository.getBarcodeFlow(1));
        repository.downloadBarcodeFlows("US").blockingFirst();
        assertTrue(repository.getBarcodeFlows().isEmpty());

        // the withdrawn notification is not kept; one of the two is unread
        repository.getNotifications(101).blockingFirst();
        assertEquals(2, repository.getAllNotificationsFromDb().size());
        assertEquals(1, repository.getNumberOfNotificationNotRead());
        // The status change goes straight to the network data source, so the unread count only
        // drops after the next getNotifications refreshes the database.
        assertTrue(MysilcaRevampNetworkDataSource.changeNotificationStatus(101, 1, "read").blockingFirst().isSuccess());
        repository.getNotifications(101).blockingFirst();
        assertEquals(0, repository.getNumberOfNotificationNotRead());
    }
}

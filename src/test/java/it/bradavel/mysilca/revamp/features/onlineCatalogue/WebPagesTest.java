/*
 * Checks the three signed-in web pages of the main screen by replaying what their web views post.
 * Before each test a stub HTTP server starts on the port of the configured server address. The
 * Room database is then cleared and refilled with home items, timestamps and the device language
 * on a worker thread, and the home updates are fetched so the main screen has data. Each test
 * signs in and opens a drawer item through clickDrawerItem. It then reads the URL and body the web
 * view posted from its PostRecordingWebView shadow, and sends that post to the stub server with
 * page to check the answer.
 */
package it.bradavel.mysilca.revamp.features.onlineCatalogue;

import static it.bradavel.mysilca.TestSupport.post;
import static it.bradavel.mysilca.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport.PostRecordingWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.features.mycollection.MyCollection;
import it.bradavel.mysilca.revamp.features.promotions.PromotionsWebview;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import stubserver.StubServer;

/**
 * The signed-in web pages of the main screen (online catalogue, promotions, my machines): the
 * drawer opens the screen, its web view posts to the page at the settings' address, and the
 * stand-in answers that post with the page of the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebPagesTest {

    private MyBradavelApplication app;
    private String server;

    @Before
    public void startServer() throws Exception {
        app = MyBradavelApplication.get();
        // The server field keeps the configured address; the stub server listens on its port, so
        // the app's own requests to that address reach it.
        server = app.getString(R.string.urlServer);
        StubServer.start(Uri.parse(server).getPort());
        MyBradavelRevampRepository repository = app.getRepository();
        // Room work runs off the test thread on a one-thread executor; get() blocks until the
        // tables are cleared and refilled and rethrows any failure, so the home sync below starts
        // only on a prepared database.
        Executors.newSingleThreadExecutor().submit(() -> {
            AppDatabase.getInstance(app).clearAllTables();
            repository.createTimestampsTable();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.updateLanguageDevice(Locale.getDefault().getLanguage());
            return null;
        }).get();
        // blockingFirst waits for the first emission, so the home data is stored before any test
        // builds the main screen.
        repository.getHomeUpdates(Locale.getDefault().getLanguage()).blockingFirst();
    }

    @After
    public void stopServer() {
        // Runs after every test, so each test starts its own server in the before method.
        StubServer.stop();
    }

    /**
     * Builds and resumes a fresh main screen through setup, clicks the view with the given id,
     * then idles the main looper so fragment transactions and activity starts posted by the click
     * have run before the caller asserts.
     */
    private MainActivityRevamp clickDrawerItem(int id) {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fails the test when the screen has no view with the webview id; otherwise returns the shadow
     * that kept the URL and body of the web view's last post.
     */
    private static PostRecordingWebView webView(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        assertNotNull(web);
        return Shadow.extract(web);
    }

    /** What the web view would show: the stand-in's answer to the recorded post. */
    private static String page(PostRecordingWebView web) throws Exception {
        return post(web.postedUrl, web.postedData);
    }

    @Test
    public void theOnlineCataloguePostsTheAccountToTheSettingsAddress() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        MainActivityRevamp main = clickDrawerItem(R.id.ly_menu_online_catalogue);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) instanceof OnlineCatalogue);
        PostRecordingWebView web = webView(main);
        // The expected URL is the configured address with the page path and its h and l query
        // parameters appended, so the page follows any change of the urlServer resource.
        assertEquals(server + "store/search?h=amf&l=en_US", web.postedUrl);
        // The body is form-encoded: the at sign of the login arrives as %40, and app=yes follows
        // the credentials.
        assertEquals("login=mario.rossi%40example.com&password=Password1&app=yes", web.postedData);
        String page = page(web);
        assertTrue(page, page.contains("Welcome Mario Rossi (mario.rossi@example.com)"));
    }

    @Test
    public void promotionsPostTheLanguageToTheSettingsAddress() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        MainActivityRevamp main = clickDrawerItem(R.id.ly_menu_promotions);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) instanceof PromotionsWebview);
        PostRecordingWebView web = webView(main);
        assertEquals(server + "services/app_promo.php", web.postedUrl);
        // Unlike the other two pages, the promotions body carries a uid and the two-letter
        // language code, not the login and password.
        assertEquals("uid=-1&l=en", web.postedData);
        String page = page(web);
        assertTrue(page, page.contains("Spring promotion"));
    }

    @Test
    public void myMachinesPostTheAccountAndShowItsCollections() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        MainActivityRevamp main = clickDrawerItem(R.id.ly_menu_my_machines);

        // My machines starts a separate MyCollection activity rather than showing a fragment, so
        // the started intent is checked and then built into a screen of its own.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollection.class.getName(), started.getComponent().getClassName());
        MyCollection screen = Robolectric.buildActivity(MyCollection.class, started).setup().get();
        PostRecordingWebView web = webView(screen);
        assertEquals(server + "shop/profile/collections?h=amf&l=en_US", web.postedUrl);
        assertEquals("login=mario.rossi%40example.com&password=Password1&app=yes", web.postedData);
        String page = page(web);
        assertTrue(page, page.contains("Collections of Mario Rossi") && page.contains("Key blanks 2024"));
    }

    // region rules and branches

    @Test
    public void signedOutTheThreeItemsOpenTheLoginInstead() {
        // Each item gets its own fresh main screen; once the login start is taken, a second
        // getNextStartedActivity returning null shows the click started exactly one activity.
        for (int id : new int[]{R.id.ly_menu_online_catalogue, R.id.ly_menu_promotions, R.id.ly_menu_my_machines}) {
            MainActivityRevamp main = clickDrawerItem(id);
            assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) instanceof OnlineCatalogue);
            assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) instanceof PromotionsWebview);
        }
    }

    @Test
    public void credentialsWithFormCharactersReachBothPagesIntact() throws Exception {
        // The added account uses plus, ampersand, equals, space and percent, each meaningful in a
        // form body; unless both pages encode them, the server reads a different login or password
        // and the welcome lines below do not match.
        StubServer.data().addUser("ana+shop@example.com", "p&w=1 +%", "Ana", "Shop", "IT");
        signIn("ana+shop@example.com", "p&w=1 +%");

        String catalogue = page(webView(clickDrawerItem(R.id.ly_menu_online_catalogue)));
        assertTrue(catalogue, catalogue.contains("Welcome Ana Shop"));
        MyCollection screen = Robolectric.buildActivity(MyCollection.class,
                shadowOf(clickDrawerItem(R.id.ly_menu_my_machines)).getNextStartedActivity()).setup().get();
        String collections = page(webView(screen));
        assertTrue(collections, collections.contains("Collections of Ana Shop"));
    }
}

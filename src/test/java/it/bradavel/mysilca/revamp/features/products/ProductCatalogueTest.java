/*
 * Walks the product catalogue screens end to end against a stub HTTP server listening on the port
 * of the configured server address. Before each test the Room database is cleared and refilled on
 * a worker thread, then the products and home syncs run to completion so every screen reads stored
 * content; the server is stopped once after all tests. Tests sign in, start a screen, follow each
 * click through the intent it started into the next screen, and wait for asynchronous loads with
 * waitUntil before asserting. serverDown and serverBack take the server off its port and put it
 * back, sharing the held socket with the after-each cleanup.
 */
package it.bradavel.mysilca.revamp.features.products;

import static it.bradavel.mysilca.TestSupport.next;
import static it.bradavel.mysilca.TestSupport.signIn;
import static it.bradavel.mysilca.TestSupport.start;
import static it.bradavel.mysilca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ElencoArticoliFresini;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.adapter.AlphabetListAdapter;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.model.Fresino;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The product catalogue walked from the real screens against the stand-in server: content stored
 * by the products sync the splash runs, a user signed in the way ActivityLogin saves the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueTest {

    private static final String EMAIL = "mario.rossi@example.com";

    private Application app;

    @Before
    public void startServerAndStoreProducts() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub server takes the port of the urlServer resource, the address the app's requests
        // use.
        StubServer.start(port());
        MyBradavelRevampRepository repository = MyBradavelApplication.get().getRepository();
        // Room refuses the main thread, which is the test thread here: the app's io thread does it.
        onIo(() -> {
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.createTimestampsTable();
            return null;
        });
        String lang = Locale.getDefault().getLanguage();
        // The products sync is subscribed on the io scheduler because it writes to Room, which
        // rejects the test thread; blockingFirst waits until the catalogue is stored before any
        // screen reads it.
        repository.getProductsUpdates(lang).subscribeOn(Schedulers.io()).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
    }

    @After
    public void closeHeldPort() throws IOException {
        if (held != null)
            held.close();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    // region helpers

    /** The port while the server is down: held here, it answers nothing, and no other run's server takes it. */
    private ServerSocket held;

    private void serverDown() throws Exception {
        // The stub is stopped first, then the loop keeps trying to bind the same port on loopback,
        // sleeping 100 ms after each BindException while the port is still taken and rethrowing it
        // once two minutes have passed.
        StubServer.stop();
        long giveUp = System.currentTimeMillis() + 120000;
        while (held == null) {
            try {
                held = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp)
                    throw e;
                Thread.sleep(100);
            }
        }
        // The field is copied to a local so the thread keeps its own socket even after serverBack
        // sets the field to null.
        ServerSocket socket = held;
        // Each connection is accepted and closed at once, so a request gets a dropped connection
        // and fails instead of waiting; once the socket is closed, accept throws and the thread
        // ends.
        Thread refuse = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    socket.accept().close();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the test JVM alive if the socket is never closed.
        refuse.setDaemon(true);
        refuse.start();
    }

    private void serverBack() throws Exception {
        // Requires a preceding serverDown, since held is null otherwise; the port must be released
        // before the stub server can bind it again.
        held.close();
        held = null;
        StubServer.start(port());
    }

    private int port() {
        return Uri.parse(app.getString(R.string.urlServer)).getPort();
    }

    private static <T> T onIo(Callable<T> work) throws Exception {
        // A fresh one-thread executor per call; get() blocks for the result and wraps any
        // exception in an ExecutionException, and the finally block shuts the executor down even
        // then.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(work).get();
        } finally {
            io.shutdown();
        }
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Waits until the adapter is set and every item has a child view, so child index i is
        // adapter position i in the assertions that follow.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows of a mixed list lack some text views, such as a category row read with a
            // product title id; those give null so positions still line up.
            out.add(t == null ? null : t.getText().toString());
        }
        return out;
    }

    private MainActivityRevamp startMain() {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class).setup().get();
        // The second home button's label is only filled once the stored home data has been bound,
        // so its non-empty text marks a ready screen.
        waitUntil(() -> main.findViewById(R.id.home_item_2) != null
                && ((TextView) main.findViewById(R.id.home_item_2).findViewById(R.id.text_home_item)).getText().length() > 0);
        return main;
    }

    /** The home button whose label is this one. */
    private static View homeButton(Activity main, int label) {
        // The button is found by its label, not its position, and an AssertionError names the
        // label when none of the three home buttons carries it.
        for (int id : new int[]{R.id.home_item_1, R.id.home_item_2, R.id.home_item_3}) {
            View item = main.findViewById(id);
            if (((TextView) item.findViewById(R.id.text_home_item)).getText().toString().equals(main.getString(label)))
                return item;
        }
        throw new AssertionError("no home button " + main.getString(label));
    }

    private static Fragment detail(MainActivityRevamp main) {
        // Idling first lets the fragment transaction a click just posted commit before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
    }

    private static ProductActivity productSheet(Intent intent) {
        ProductActivity product = start(ProductActivity.class, intent);
        // The sheet loads its product asynchronously, so a non-empty title marks it as filled.
        waitUntil(() -> ((TextView) product.findViewById(R.id.txt_product_title)).getText().length() > 0);
        return product;
    }

    private static Intent productIntent(int id) {
        // INTENT_ID carries the product id the sheet loads.
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("INTENT_ID", id);
    }

    // endregion

    @Test
    public void aCategoryListsItsChildrenInListOrderAndOpensAProductSheet() {
        signIn(EMAIL, "Password1");
        MainActivityRevamp main = startMain();
        homeButton(main, R.string.drawer_label_products).performClick();
        Fragment top = detail(main);
        assertTrue(top instanceof ListCategoriesLevel0);
        waitUntil(() -> ((TextView) main.findViewById(R.id.title_category_1)).getText().length() > 0);
        assertEquals("Transponder", ((TextView) main.findViewById(R.id.title_category_1)).getText().toString());

        main.findViewById(R.id.ly_category_1).performClick();
        // next returns the intent the given screen started, and start turns it into the following
        // screen.
        ListCategoriesProducts children = start(ListCategoriesProducts.class, next(main));
        RecyclerView rows = list(children, R.id.recycle_view);
        // the child category first, then the category's product
        assertEquals("Transponder readers", ((TextView) rows.getChildAt(0).findViewById(R.id.title_category)).getText().toString());
        assertEquals("RW4 PLUS", ((TextView) rows.getChildAt(1).findViewById(R.id.title_product)).getText().toString());

        rows.getChildAt(1).performClick();
        ProductActivity product = productSheet(next(children));
        assertEquals("RW4 PLUS", ((TextView) product.findViewById(R.id.txt_product_title)).getText().toString());
    }

    @Test
    public void theCuttersOfAProductComeFromTheStandIn() {
        signIn(EMAIL, "Password1");
        InformationsContainer info = informationOf(30);
        TabLayout tabs = info.findViewById(R.id.tabs);
        // For product 30 the five tabs are information, features, technical data, FAQ and cutters,
        // so index 4 is the cutters tab.
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The search by name opens the cutter list for the product's slug, checked in the intent
        // below.
        info.findViewById(R.id.layoutFresiniRicercaNome).performClick();

        Intent byName = next(info);
        assertEquals("futura", byName.getStringExtra("INTENT_SLUG"));
        ListaFresini cutters = start(ListaFresini.class, byName);
        ListView rows = cutters.findViewById(R.id.listViewFresini);
        waitUntil(() -> rows.getAdapter() != null);
        // the header row, then the server's cutters that cut any key
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("01V", ((Fresino) rows.getItemAtPosition(1)).getCode());
        assertEquals("02T - 02R", ((Fresino) rows.getItemAtPosition(2)).getCode());
        assertEquals(View.GONE, cutters.findViewById(R.id.ly_progress).getVisibility());

        // Position 2 is the second cutter, so the key list's title is that cutter's code.
        shadowOf(rows).performItemClick(2);
        ElencoArticoliFresini keys = start(ElencoArticoliFresini.class, next(cutters));
        assertEquals("02T - 02R", keys.getSupportActionBar().getTitle().toString());
        ListView keyRows = keys.findViewById(R.id.listViewAlphabet);
        // The key list mixes a section row with item rows: the letter section A, then its two
        // keys.
        assertEquals(Arrays.asList("A", "AHU66", "AVA2"), rowTexts(keyRows));
    }

    @Test
    public void aManualRequestReachesTheStandInWithTheUsersEmail() {
        signIn(EMAIL, "Password1");
        ProductActivity product = productSheet(productIntent(30));
        product.findViewById(R.id.btn_manuals).performClick();
        ManualActivity manuals = start(ManualActivity.class, next(product));
        RecyclerView rows = list(manuals, R.id.recycle_view);
        assertEquals(Arrays.asList("User manual"), texts(rows, R.id.txt_name_file));

        // The download icon of the only row sends the manual request; the dialog that follows
        // marks the answer as handled.
        rows.getChildAt(0).findViewById(R.id.img_download).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        List<JsonObject> requests = StubServer.data().manualRequests();
        // Exactly one request reached the stub, so one click sends one request, with the user's
        // stored account fields in its body.
        assertEquals(1, requests.size());
        assertEquals(EMAIL, requests.get(0).get("email").getAsString());
        assertEquals("70", requests.get(0).get("id").getAsString());
        assertEquals("Mario", requests.get(0).get("name").getAsString());
        assertEquals("Rossi", requests.get(0).get("surname").getAsString());
        assertEquals(manuals.getString(R.string.message_manual_request_ok), dialogMessage());
    }

    @Test
    public void signedOutTheProductsButtonOpensTheSignInScreen() {
        MainActivityRevamp main = startMain();
        // Signed out, the products home button starts the sign-in screen and no top category
        // fragment is shown.
        homeButton(main, R.string.drawer_label_products).performClick();

        assertEquals(ActivityLogin.class.getName(), next(main).getComponent().getClassName());
        assertFalse(detail(main) instanceof ListCategoriesLevel0);
    }

    // region rules and branches

    @Test
    public void theDrawersProductsItemOpensTheTopCategoriesOnlyForASignedInUser() {
        // Built before signIn, so this screen runs with no stored account.
        MainActivityRevamp signedOut = startMain();
        signedOut.findViewById(R.id.ly_menu_products).performClick();
        assertEquals(ActivityLogin.class.getName(), next(signedOut).getComponent().getClassName());
        assertFalse(detail(signedOut) instanceof ListCategoriesLevel0);

        signIn(EMAIL, "Password1");
        MainActivityRevamp main = startMain();
        main.findViewById(R.id.ly_menu_products).performClick();
        assertTrue(detail(main) instanceof ListCategoriesLevel0);
        // Signed in, the drawer item shows the fragment in place and starts no activity, so next
        // returns null.
        assertNull(next(main));
    }

    @Test
    public void theByUseAndSeriesCategoryOpensTypeUseAndSeriesTabs() {
        signIn(EMAIL, "Password1");
        MainActivityRevamp main = topCategories();
        assertEquals("Key cutting machines", ((TextView) main.findViewById(R.id.title_category_0)).getText().toString());
        main.findViewById(R.id.ly_category_0).performClick();
        Intent toTabs = next(main);
        assertEquals(1, toTabs.getIntExtra("INTENT_ID", -1));
        ByUseSeriesContainer tabsScreen = start(ByUseSeriesContainer.class, toTabs);
        TabLayout tabs = tabsScreen.findViewById(R.id.tabs);

        // by type: the category's children in their list order
        assertEquals(Arrays.asList("Electronic machines", "Mechanical machines", "Futura series"),
                texts(list(tabsScreen, R.id.recycle_view), R.id.title_category));

        tabs.getTabAt(1).select();
        // Selecting a tab replaces the fragment in the container; freshList reads the list inside
        // the new fragment instead of looking the id up on the whole screen.
        RecyclerView uses = freshList(tabsScreen);
        assertEquals(Arrays.asList("Automotive", "Residential"), texts(uses, R.id.title_category));
        uses.getChildAt(0).performClick();
        Intent toUse = next(tabsScreen);
        assertEquals(1, toUse.getIntExtra("INTENT_ID", -1));
        ListProductsByUse byUse = start(ListProductsByUse.class, toUse);
        // Compared as sets, so only which products are listed is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("FUTURA PRO", "UNOCODE 399", "RW4 PLUS")),
                new HashSet<>(texts(list(byUse, R.id.recycle_view), R.id.title_product)));

        tabs.getTabAt(2).select();
        RecyclerView series = freshList(tabsScreen);
        assertEquals(Arrays.asList("Futura series"), texts(series, R.id.title_category));
        series.getChildAt(0).performClick();
        ListProductsBySeries bySeries = start(ListProductsBySeries.class, next(tabsScreen));
        // Only FUTURA PRO is in the series, and its click starts the sheet for product 30.
        RecyclerView products = list(bySeries, R.id.recycle_view);
        assertEquals(Arrays.asList("FUTURA PRO"), texts(products, R.id.title_product));
        products.getChildAt(0).performClick();
        assertEquals(30, next(bySeries).getIntExtra("INTENT_ID", -1));
    }

    @Test
    public void theHomeSlidersProductPageOpensTheProductSheet() {
        signIn(EMAIL, "Password1");
        MainActivityRevamp main = startMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        List<View> pages = new ArrayList<>();
        // Each page is made current and the looper idled so its fragment exists;
        // FragmentPagerAdapter tags its fragments android:switcher, the pager id and the position,
        // which is how each page is found.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container)
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
            pages.add(page.findViewById(R.id.img_background));
        }
        // Click listeners are attached only once each page's data has loaded, so clicking earlier
        // would start nothing.
        waitUntil(() -> pages.stream().allMatch(View::hasOnClickListeners));
        Intent toProduct = null;
        // Every page is clicked; a page may start another screen or nothing, so only the intent
        // aimed at ProductActivity is kept.
        for (View page : pages) {
            page.performClick();
            Intent started = next(main);
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(ProductActivity.class.getName()))
                toProduct = started;
        }
        ProductActivity product = productSheet(toProduct);
        assertEquals("FUTURA PRO", ((TextView) product.findViewById(R.id.txt_product_title)).getText().toString());
    }

    @Test
    public void aChildCategoryOpensItsOwnListOfProducts() {
        signIn(EMAIL, "Password1");
        // The parent category is started directly with id 5 and its title, the way a category
        // click would start it.
        Intent intent = new Intent(app, ListCategoriesProducts.class).putExtra("INTENT_ID", 5).putExtra("INTENT_TITLE", "Transponder");
        ListCategoriesProducts parent = start(ListCategoriesProducts.class, intent);
        // Row 0 is the child category, and its click passes the child's id and title on.
        list(parent, R.id.recycle_view).getChildAt(0).performClick();
        Intent toChild = next(parent);
        assertEquals(6, toChild.getIntExtra("INTENT_ID", -1));
        assertEquals("Transponder readers", toChild.getStringExtra("INTENT_TITLE"));
        ListCategoriesProducts child = start(ListCategoriesProducts.class, toChild);
        assertEquals("Transponder readers", child.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("ID READER"), texts(list(child, R.id.recycle_view), R.id.title_product));
    }

    @Test
    public void theProductSheetOpensMediaAndManualsOnlyWhenTheProductHasThem() {
        signIn(EMAIL, "Password1");
        ProductActivity bare = productSheet(productIntent(33));
        waitUntil(() -> ((TextView) bare.findViewById(R.id.txt_product_serie)).getText().length() > 0);
        assertEquals("Transponder", ((TextView) bare.findViewById(R.id.txt_product_serie)).getText().toString());
        // An alpha of 0.5 is how the sheet shows a button with nothing behind it; the two clicks
        // that follow start nothing.
        assertEquals(0.5f, bare.findViewById(R.id.btn_media).getAlpha(), 0f);
        assertEquals(0.5f, bare.findViewById(R.id.btn_manuals).getAlpha(), 0f);
        bare.findViewById(R.id.btn_media).performClick();
        bare.findViewById(R.id.btn_manuals).performClick();
        assertNull(next(bare));
        // The information button stays active even for a product without media or manuals.
        bare.findViewById(R.id.btn_info).performClick();
        assertEquals(33, next(bare).getIntExtra("INTENT_ID", -1));

        ProductActivity full = productSheet(productIntent(30));
        assertEquals(1f, full.findViewById(R.id.btn_media).getAlpha(), 0f);
        full.findViewById(R.id.btn_media).performClick();
        Intent toMedia = next(full);
        assertEquals(MediaContainer.class.getName(), toMedia.getComponent().getClassName());
        assertEquals(30, toMedia.getIntExtra("INTENT_ID", -1));
    }

    @Test
    public void anUnknownProductShowsTheErrorAndOkClosesTheSheet() {
        signIn(EMAIL, "Password1");
        // Built directly instead of through productSheet, because no title is ever filled for an
        // unknown id; the error dialog is awaited instead.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, productIntent(999)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(product.getString(R.string.wrong_push_product_id), dialogMessage());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK finishes the sheet, so the user leaves the product they cannot see.
        assertTrue(product.isFinishing());
    }

    @Test
    public void informationTabsAreOnlyThoseWithContentAndEachShowsItsSection() {
        signIn(EMAIL, "Password1");
        // UNOCODE 399 has no FAQ: the cutters tab moves up to the fourth place
        InformationsContainer info = informationOf(31);
        TabLayout tabs = info.findViewById(R.id.tabs);
        // Tabs are compared by their tags, which name the section each one shows.
        assertEquals(Arrays.asList("INFO", "FEATURE", "TECHNICAL", "CUTTERS"), tabTags(tabs));
        assertEquals("UNOCODE 399", shownText(info));
        tabs.getTabAt(1).select();
        assertEquals("Electronic code cutter", shownText(info));
        tabs.getTabAt(3).select();
        // Idled so the cutters tab's fragment has been committed before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.container_list) instanceof FresiniFragment);

        // FUTURA PRO has them all; the FAQ tab shows the FAQ, not the information
        InformationsContainer futura = informationOf(30);
        TabLayout all = futura.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("INFO", "FEATURE", "TECHNICAL", "FAQ", "CUTTERS"), tabTags(all));
        // Index 3 is FAQ here because FUTURA PRO has all five tabs; index 2 is the technical
        // section, which shows 230 V.
        all.getTabAt(3).select();
        assertEquals("FAQ", shownText(futura));
        all.getTabAt(2).select();
        assertEquals("230 V", shownText(futura));

        // ID READER: information and features only
        assertEquals(Arrays.asList("INFO", "FEATURE"), tabTags(informationOf(34).findViewById(R.id.tabs)));
    }

    @Test
    public void aDuplicatorBrandListsItsAccessoriesFromTheStandIn() {
        signIn(EMAIL, "Password1");
        InformationsContainer info = informationOf(30);
        ((TabLayout) info.findViewById(R.id.tabs)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The search by brand of the cutters tab opens the list of duplicator brands for the
        // product.
        info.findViewById(R.id.layoutFresiniRicercaMarca).performClick();

        ListaMarcheDuplicatriceSelezionata brands = start(ListaMarcheDuplicatriceSelezionata.class, next(info));
        ListView rows = brands.findViewById(R.id.listViewBrands);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Alfa Romeo", "Fiat", "Volkswagen"),
                Arrays.asList(rows.getItemAtPosition(0), rows.getItemAtPosition(1), rows.getItemAtPosition(2)));

        // a brand name with a space goes out URL-encoded and still finds its accessories
        shadowOf(rows).performItemClick(0);
        // This start is read from the application's shadow rather than through next on the brand
        // screen.
        Intent toAccessories = shadowOf(app).getNextStartedActivity();
        assertEquals("futura", toAccessories.getStringExtra("SLUG"));
        assertEquals("Alfa Romeo", toAccessories.getStringExtra("MARCA"));
        ListaFreseMarcaSelezionata accessories = start(ListaFreseMarcaSelezionata.class, toAccessories);
        ViewGroup shown = accessories.findViewById(R.id.layoutFresePerMarca);
        // The accessories are added as child views once the server answers, so any child marks the
        // end of the load.
        waitUntil(() -> shown.getChildCount() > 0);
        assertEquals("Jaw for Alfa Romeo keys", ((TextView) shown.getChildAt(0).findViewById(R.id.txtDescrizioneFresa)).getText().toString());
        assertEquals("JAW 01", ((TextView) shown.getChildAt(1).findViewById(R.id.txtNomeAccessorio)).getText().toString());
        assertEquals("D700001", ((TextView) shown.getChildAt(1).findViewById(R.id.txtCodiceAccessorio)).getText().toString());
        assertEquals("TRACER T1", ((TextView) shown.getChildAt(2).findViewById(R.id.txtNomeAccessorio)).getText().toString());
        // description, two accessories, divider
        assertEquals(4, shown.getChildCount());
    }

    @Test
    public void theCuttersListWithTheServerDownShowsTheErrorAndOkCloses() throws Exception {
        signIn(EMAIL, "Password1");
        // The server goes down before the list is built, so its first download fails.
        serverDown();
        ListaFresini cutters = Robolectric.buildActivity(ListaFresini.class,
                new Intent(app, ListaFresini.class).putExtra("INTENT_SLUG", "futura")).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(cutters.getString(R.string.message_error_download_fresini), dialogMessage());
        // The progress bar is hidden again when the download fails, not left spinning behind the
        // dialog.
        assertEquals(View.GONE, cutters.findViewById(R.id.ly_progress).getVisibility());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cutters.isFinishing());
    }

    @Test
    public void aFailedManualRequestOffersRetryWhichSendsItAgain() throws Exception {
        signIn(EMAIL, "Password1");
        ManualActivity manuals = Robolectric.buildActivity(ManualActivity.class,
                new Intent(app, ManualActivity.class).putExtra("INTENT_ID", 31)).setup().get();
        RecyclerView rows = list(manuals, R.id.recycle_view);
        // Taken down only after the list has loaded, so the manuals show but the request sent by
        // the click fails.
        serverDown();
        rows.getChildAt(0).findViewById(R.id.img_download).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(manuals.getString(R.string.message_error_request), dialogMessage());

        // The server comes back before Retry is pressed, so the resent request is answered.
        serverBack();
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the retry one, meaning the second answer has arrived.
        waitUntil(() -> ShadowDialog.getLatestDialog() != retry);
        assertEquals(manuals.getString(R.string.message_manual_request_ok), dialogMessage());
        List<JsonObject> requests = StubServer.data().manualRequests();
        // Only one request is recorded: the failed attempt reached the held socket, never the stub
        // server.
        assertEquals(1, requests.size());
        assertEquals("71", requests.get(0).get("id").getAsString());
        assertEquals(EMAIL, requests.get(0).get("email").getAsString());
    }

    @Test
    public void theMediaShowTheProductsPhotosAndTheVideoDetailsFromTheStandIn() {
        signIn(EMAIL, "Password1");
        MediaContainer media = start(MediaContainer.class,
                new Intent(app, MediaContainer.class).putExtra("INTENT_ID", 30));
        TabLayout tabs = media.findViewById(R.id.tabs);
        // The media screen builds two tabs, photos then videos, and shows photos first.
        waitUntil(() -> tabs.getTabCount() == 2
                && media.getSupportFragmentManager().findFragmentById(R.id.container_list) instanceof PhotoFragment);
        // 1/1 is the position out of the count of photos, and the description is the product name.
        assertEquals("1/1", ((TextView) media.findViewById(R.id.txt_num_progress)).getText().toString());
        assertEquals("FUTURA PRO", ((TextView) media.findViewById(R.id.txt_description)).getText().toString());

        tabs.getTabAt(1).select();
        waitUntil(() -> media.getSupportFragmentManager().findFragmentById(R.id.container_list) instanceof VideoFragment
                && ((TextView) media.findViewById(R.id.txt_num_progress)).getText().toString().equals("1/2"));
        assertEquals("Cutting a key", ((TextView) media.findViewById(R.id.txt_description)).getText().toString());

        ViewPager pager = media.findViewById(R.id.pager);
        waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        Intent toVideo = next(media);
        // The image click passes the video's id and title to the player screen, which shows that
        // title.
        assertEquals("vid00000002", toVideo.getStringExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID));
        assertEquals("Cutting a key", toVideo.getStringExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE));
        VideoDaSchedaProdotto video = start(VideoDaSchedaProdotto.class, toVideo);
        assertEquals("Cutting a key", ((TextView) video.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aProductWithoutVideosShowsTheEmptyMessage() {
        signIn(EMAIL, "Password1");
        MediaContainer media = start(MediaContainer.class,
                new Intent(app, MediaContainer.class).putExtra("INTENT_ID", 31));
        TabLayout tabs = media.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 2);
        // Product 31 has no videos, so the video tab shows the empty message instead of a pager.
        tabs.getTabAt(1).select();
        waitUntil(() -> media.getSupportFragmentManager().findFragmentById(R.id.container_list) instanceof VideoFragment
                && media.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertEquals(media.getString(R.string.label_empty_videos), ((TextView) media.findViewById(R.id.text_empty)).getText().toString());
    }

    // endregion

    // region more helpers

    private MainActivityRevamp topCategories() {
        // Opens the top categories through the home button and waits until the first category
        // title is bound.
        MainActivityRevamp main = startMain();
        homeButton(main, R.string.drawer_label_products).performClick();
        assertTrue(detail(main) instanceof ListCategoriesLevel0);
        waitUntil(() -> ((TextView) main.findViewById(R.id.title_category_0)).getText().length() > 0);
        return main;
    }

    @Test
    public void turningTheInformationOfAProductThatIsNotThereKeepsItOpen() {
        // Runs with no user signed in and a product id with no stored product.
        ActivityController<InformationsContainer> info = Robolectric.buildActivity(InformationsContainer.class,
                new Intent(app, InformationsContainer.class).putExtra("INTENT_ID", 999)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate rebuilds the screen as a configuration change would; with nothing to show, it
        // keeps no tabs and does not close.
        info.recreate();
        assertEquals(0, ((TabLayout) info.get().findViewById(R.id.tabs)).getTabCount());
    }

    private InformationsContainer informationOf(int productId) {
        // Goes through the product sheet's information button, the way a user reaches it, so the
        // intent the sheet builds is exercised too.
        ProductActivity product = productSheet(productIntent(productId));
        product.findViewById(R.id.btn_info).performClick();
        InformationsContainer info = start(InformationsContainer.class, next(product));
        TabLayout tabs = info.findViewById(R.id.tabs);
        // Waits for the tabs to be built and a first section fragment to be in the container.
        waitUntil(() -> tabs.getTabCount() > 0 && info.getSupportFragmentManager().findFragmentById(R.id.container_list) != null);
        return info;
    }

    /** The text of the information fragment now in the container. */
    private static String shownText(InformationsContainer info) {
        // Idled so a fragment swapped in by a tab selection is the one read; the text is trimmed
        // before comparison.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = info.getSupportFragmentManager().findFragmentById(R.id.container_list);
        return ((TextView) shown.getView().findViewById(R.id.text_feature)).getText().toString().trim();
    }

    private static List<Object> tabTags(TabLayout tabs) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            tags.add(tabs.getTabAt(i).getTag());
        return tags;
    }

    /** The list of the fragment just put in the tabs' container. */
    private static RecyclerView freshList(ByUseSeriesContainer screen) {
        // Idles first so the fragment the tab selection posted is the one in the container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.container_list);
        RecyclerView list = shown.getView().findViewById(R.id.recycle_view);
        // As in list, every item must have a child view before positions are read.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows are either a letter section or an item, and both carry their text in a text
            // field; any other row type fails the cast.
            out.add(row instanceof AlphabetListAdapter.Section ? ((AlphabetListAdapter.Section) row).text
                    : ((AlphabetListAdapter.Item) row).text);
        }
        return out;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's message is read from the android.R.id.message text view, the same
        // for every dialog asserted in this class.
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    // endregion
}

/*
 * Drives barcode ordering end to end under Robolectric against a local StubServer. Each test signs
 * in, goes from the drawer through the flow choice to the cart, fills it, picks an address in that
 * flow's address book and places the order from the summary. It then checks the confirmation
 * screen and the orders that the server's archive route reports. setUp empties the app database,
 * relinks and reloads the barcode database, and resets the flow, order code and indirect note held
 * by BarcodeManager and the application, so no test sees another's state. Helpers move from screen
 * to screen by starting the intent each activity has just launched.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import static it.bradavel.mysilca.TestSupport.cartRows;
import static it.bradavel.mysilca.TestSupport.io;
import static it.bradavel.mysilca.TestSupport.next;
import static it.bradavel.mysilca.TestSupport.start;
import static it.bradavel.mysilca.TestSupport.text;
import static it.bradavel.mysilca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.utils.FileUtils;
import it.bradavel.mysilca.shared.User;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Barcode ordering, second half, from the real screens against the stand-in server: the address
 * books of each flow, the summaries and the send, the confirmation, and the order archive (review,
 * resend, reorder). The user signs in as ActivityLogin does it: login, the account, then the
 * flows, the ship-to addresses and the archive.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeOrdersTest {

    /** Articles of stubs/server/data/barcode.json. */
    private static final String AUL5R = "8012345000012";
    /**
     * Both EANs are compared with cart rows and with the server's order_details lines in the form
     * EAN, " x", quantity, as built by details.
     */
    private static final String ANE13 = "8012345000098";

    private Application app;
    /**
     * Taken from the application singleton, so setUp, signIn and the screens under test all use
     * the same repository instance.
     */
    private MyBradavelRevampRepository repository;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server must be up before anything below, because the barcode zip and its updates are
        // downloaded from it within setUp.
        StubServer.start(StubServer.DEFAULT_PORT);
        repository = MyBradavelApplication.get().getRepository();
        io(() -> {
            // Emptying every table removes the carts, wholesalers and downloaded data of earlier
            // tests before the timestamps table is created again.
            MyBradavelApplication.get().getDatabase().clearAllTables();
            return repository.createTimestampsTable();
        });
        // The barcode database as the splash unpacks it, at the phone's path and by name.
        File device = new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db");
        // The app looks up the barcode database by name, which Robolectric maps under its own
        // directory, while the device path is written directly. The link makes both paths point to
        // the same file.
        File byName = app.getDatabasePath("BradavelBarcode.db");
        device.getParentFile().mkdirs();
        byName.getParentFile().mkdirs();
        // The old file is removed so the zip written below starts fresh. delete simply returns
        // false when there is nothing to remove.
        device.delete();
        // createSymbolicLink throws if the link path already exists, so a link left by the
        // previous test must go first.
        Files.deleteIfExists(byName.toPath());
        Files.createSymbolicLink(byName.toPath(), device.toPath());
        // blockingFirst waits for the download, so the database exists before the updates are
        // applied on top of it.
        assertTrue(FileUtils.writeDoDisk(repository.downloadZipBarcode().blockingFirst()));
        // Updates are requested in the JVM's default language, the same language the screens read.
        repository.downloadBarcodeUpdates(Locale.getDefault().getLanguage()).blockingFirst();
        // Flow 0 is the reset state. directCart and indirectCart then assert the flow the intro
        // screen chose, so an earlier test's choice cannot leak in.
        BarcodeManager.getInstance().setFlowSelected(0);
        MyBradavelApplication.get().setCodeOrder("");
        // The distributor test expects this note to be empty again after its send, so each test
        // must start with it empty.
        MyBradavelApplication.get().setNoteOrderIndirect("");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    // region helpers

    private static void idle() {
        // Robolectric queues main-looper work after clicks. Running it here lets dialogs appear
        // and list clicks take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ActivityLogin's sign-in: the login call, the account, then flows, ship-to addresses, archive. */
    private void signIn(String email, String password) {
        LoginResponse login = TestSupport.signIn(email, password);
        // flatMap makes each call wait for the previous one: flows for the login country, then
        // ship-to addresses for the SAP id, then the archive. blockingFirst returns only after the
        // archive is stored.
        repository.downloadBarcodeFlows(login.getCountry())
                .flatMap(flows -> repository.getBardes(email, password, login.getSapId()))
                .flatMap(bardes -> repository.getArchiveOrders(email))
                .blockingFirst();
    }

    /** Signs in, opens barcode ordering from the drawer (tutorial dismissed for good) to the flow choice. */
    private IntroBarcodeTypeUser enterBarcode(String email, String password) {
        signIn(email, password);
        // commit writes the preference synchronously, so the value is stored before the drawer
        // click reads it.
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_BARCODE_TUTORIAL", true).commit();
        // setup takes the activity through create, start and resume, so the drawer views exist for
        // the click below.
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
        main.findViewById(R.id.ly_menu_barcode_ordering).performClick();
        // The drawer still starts BarcodeTutorial, and the tutorial then starts the flow choice.
        BarcodeTutorial tutorial = start(BarcodeTutorial.class, next(main));
        IntroBarcodeTypeUser intro = start(IntroBarcodeTypeUser.class, next(tutorial));
        // A user with one flow makes the intro screen finish on its own, as indirectCart expects.
        // A user with several flows gets the flow rows instead.
        waitFor(() -> intro.isFinishing() || intro.findViewById(R.id.ly_direct_flow) != null);
        return intro;
    }

    /** mario.rossi (IT) has both flows; the direct row opens the cart screen in flow 1. */
    private BarcodeActivity directCart() {
        IntroBarcodeTypeUser intro = enterBarcode("mario.rossi@example.com", "Password1");
        intro.findViewById(R.id.ly_direct_flow).performClick();
        // The direct row must select flow 1 before the cart opens, because later screens and the
        // reorder check read this value.
        assertEquals(1, BarcodeManager.getInstance().getFlowSelected());
        return start(BarcodeActivity.class, next(intro));
    }

    /** A user with a single indirect flow lands straight on the cart screen. */
    private BarcodeActivity indirectCart(String email, String password, int flow) {
        IntroBarcodeTypeUser intro = enterBarcode(email, password);
        // A user with a single flow never sees a choice: the intro finishes after selecting that
        // flow, which is given as the expected number.
        assertTrue(intro.isFinishing());
        assertEquals(flow, BarcodeManager.getInstance().getFlowSelected());
        return start(BarcodeActivity.class, next(intro));
    }

    private static void addToCart(BarcodeActivity barcode, String ean, String quantity) {
        EditText field = barcode.findViewById(R.id.edtCodiceEan);
        field.setText(ean);
        // The done action on the EAN field starts the lookup, which opens the quantity dialog.
        // idle lets that dialog appear.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // The latest dialog is the quantity dialog. Its OK button adds the typed quantity to the
        // cart.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etQtaDialog)).setText(quantity);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static void setReference(BarcodeActivity barcode, String reference) {
        ((EditText) barcode.findViewById(R.id.edtRefCode)).setText(reference);
    }

    private static void clickRow(ListView list, int position) {
        // The row view is built through the adapter rather than taken from the list, so the click
        // works without the list having laid out any children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // getView with a null convertView inflates a new row for each position, so the text read
        // is the one the adapter sets for that item.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Ticks the terms, places the order and waits for the confirmation the summary opens. */
    private ConfermaOrdine placeOrder(BarcodeOrderSummary summary) {
        // The terms box must be ticked first. Without it the summary only shows a toast, as
        // termsNotAcceptedStopTheSend shows.
        summary.findViewById(R.id.cbReadTerms).performClick();
        summary.findViewById(R.id.lyPlaceOrder).performClick();
        // The send is asynchronous. The confirmation is started only after the server answers, so
        // the test waits for that start.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        ConfermaOrdine done = start(ConfermaOrdine.class, next(summary));
        // The buttons row becomes visible once the confirmation screen has finished loading, and
        // tests click buttons in it afterwards.
        waitFor(() -> done.findViewById(R.id.ly_buttons).getVisibility() == View.VISIBLE);
        return done;
    }

    /** The user's orders as the stand-in's archive route returns them. */
    private JsonArray ordersOnServer(String email) throws Exception {
        // The server is queried directly with OkHttp, bypassing the app, with time_update=0 and
        // type=all, so the result is every order stored for that email.
        Request request = new Request.Builder().url(app.getString(R.string.urlWsBarcode)
                + "archiveOrders?time_update=0&type=all&email=" + email).build();
        // try-with-resources closes the response body after it has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("list_orders");
        }
    }

    private static JsonObject last(JsonArray orders) {
        // Tests take the last element of the array as the order just sent. An empty array would
        // throw here.
        return orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order");
    }

    private static List<String> details(JsonObject order) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < order.getAsJsonArray("order_details").size(); i++) {
            JsonObject d = order.getAsJsonArray("order_details").get(i).getAsJsonObject();
            // For example, an AUL5R line with qta 4 becomes "8012345000012 x4".
            lines.add(d.get("EAN13").getAsString() + " x" + d.get("qta").getAsInt());
        }
        return lines;
    }

    /** The archive from the cart screen's menu: the list it shows first (the direct one when there are tabs). */
    private ListOrdersFragment archive(BarcodeActivity barcode) {
        // The archive menu item starts ArchiveOrdersContainer. Its list fragment is added to
        // container_list later, hence the two waits.
        shadowOf(barcode).clickMenuItem(R.id.open_archive_barcode);
        ArchiveOrdersContainer container = start(ArchiveOrdersContainer.class, next(barcode));
        waitFor(() -> container.getSupportFragmentManager().findFragmentById(R.id.container_list) != null);
        ListOrdersFragment fragment = (ListOrdersFragment) container.getSupportFragmentManager().findFragmentById(R.id.container_list);
        // orders stays null until the fragment has loaded the archive, so row counts read before
        // that point would be wrong.
        waitFor(() -> fragment.getView() != null && fragment.orders != null);
        return fragment;
    }

    // endregion

    @Test
    public void directOrderToAChosenShipToAddressReachesTheServerAndAppearsInTheArchive() throws Exception {
        BarcodeActivity barcode = directCart();
        addToCart(barcode, AUL5R, "4");
        addToCart(barcode, ANE13, "2");
        setReference(barcode, "REF-TEST-7");
        barcode.findViewById(R.id.layoutInviaOrdine).performClick();

        BarcodeAddressBook book = start(BarcodeAddressBook.class, next(barcode));
        ListView addresses = book.findViewById(R.id.list_address);
        waitFor(() -> addresses.getAdapter() != null);
        // The address is chosen by its shown name, not its position. If the name were missing,
        // indexOf would return -1 and clickRow would fail.
        int second = rowTexts(addresses, R.id.txtName).indexOf("FERRAMENTA ROSSI - NEGOZIO 2");
        clickRow(addresses, second);
        book.findViewById(R.id.lyConfirmAddress).performClick();

        BarcodeSummaryDirect summary = start(BarcodeSummaryDirect.class, next(book));
        // The summary fills in the ship-to address only after bardes is loaded.
        waitFor(() -> summary.bardes != null);
        assertEquals("CORSO COMO 5", text(summary, R.id.txt_ship_address));
        ConfermaOrdine done = placeOrder(summary);

        JsonObject sent = last(ordersOnServer("mario.rossi@example.com"));
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("REF-TEST-7", sent.get("buyerOrderNumber").getAsString());
        // The code sent must belong to the row picked in the book, not to the first row.
        assertEquals("0000100002", sent.getAsJsonObject("ship_address").get("ship_address_code").getAsString());
        assertEquals(List.of(AUL5R + " x4", ANE13 + " x2"), details(sent));
        // A successful send empties the cart in the user database.
        assertTrue(new DbUserHelper(app, User.getUserDbName()).listArticleCart().isEmpty());

        done.findViewById(R.id.lyNewOrder).performClick();
        BarcodeActivity again = start(BarcodeActivity.class, next(done));
        ListOrdersFragment direct = archive(again);
        List<String> rows = rowTexts(direct.getView().findViewById(R.id.listViewOrders), R.id.txtDataOrdine);
        // Two rows: the one order already on the server for this user plus the new one. The new
        // one comes first, with the reference after " - ".
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).endsWith(" - REF-TEST-7"));

        // the other tab lists the indirect orders: none for this user
        ArchiveOrdersContainer container = (ArchiveOrdersContainer) direct.getActivity();
        // Tab 1 lists the indirect orders. Selecting it replaces the fragment in container_list,
        // so the fragment is looked up again below.
        container.allTabs.getTabAt(1).select();
        idle();
        ListOrdersFragment indirect = (ListOrdersFragment) container.getSupportFragmentManager().findFragmentById(R.id.container_list);
        waitFor(() -> indirect.orders != null);
        assertTrue(indirect.orders.isEmpty());
        // An empty archive hides the list view instead of showing an empty list.
        assertEquals(View.GONE, indirect.getView().findViewById(R.id.listViewOrders).getVisibility());
    }

    @Test
    public void termsNotAcceptedStopTheSend() throws Exception {
        BarcodeActivity barcode = directCart();
        addToCart(barcode, AUL5R, "4");
        barcode.findViewById(R.id.layoutInviaOrdine).performClick();
        BarcodeAddressBook book = start(BarcodeAddressBook.class, next(barcode));
        ListView addresses = book.findViewById(R.id.list_address);
        waitFor(() -> addresses.getAdapter() != null);
        clickRow(addresses, 0);
        book.findViewById(R.id.lyConfirmAddress).performClick();
        BarcodeSummaryDirect summary = start(BarcodeSummaryDirect.class, next(book));

        // Clicked without ticking the terms box first.
        summary.findViewById(R.id.lyPlaceOrder).performClick();
        // The sleep and idle give any send started by mistake time to run, so the checks below
        // would catch it.
        Thread.sleep(300);
        idle();

        assertEquals(app.getString(R.string.toastAcceptTerms), ShadowToast.getTextOfLatestToast());
        // No activity is started, the server still holds only its one order, and the cart keeps
        // its 4 pieces.
        assertNull(next(summary));
        assertEquals(1, ordersOnServer("mario.rossi@example.com").size());
        assertEquals(4, new DbUserHelper(app, User.getUserDbName()).articleInCart(AUL5R));

        // the terms open from the summary
        summary.findViewById(R.id.txtReadTerms).performClick();
        // The terms screen is started for a result rather than with a plain start.
        assertEquals(NoteLegali.class.getName(), shadowOf(summary).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void reorderFromTheArchiveFillsTheCart() {
        BarcodeActivity barcode = directCart();
        // setUp emptied the tables, so the cart starts empty.
        assertEquals(List.of(), cartRows(barcode));
        ListOrdersFragment archive = archive(barcode);
        ListView orders = archive.getView().findViewById(R.id.listViewOrders);
        // This user's archive holds the single order the server starts with.
        assertEquals(1, orders.getAdapter().getCount());
        clickRow(orders, 0);

        BarcodeReviewOrder review = start(BarcodeReviewOrder.class, next(archive.getActivity()));
        waitFor(() -> review.archiveOrder != null);
        assertEquals("FERRAMENTA ROSSI SRL", text(review, R.id.txt_ship_name));
        review.findViewById(R.id.riordinaModifica).performClick();
        // The reorder writes the archived quantities to the cart asynchronously. The test waits
        // for the 10 pieces of AUL5R to be stored.
        waitFor(() -> new DbUserHelper(app, User.getUserDbName()).articleInCart(AUL5R) == 10);

        BarcodeActivity cart = start(BarcodeActivity.class, next(review));
        // Reordering a direct order leaves flow 1 selected, and the cart screen shows exactly the
        // archived line.
        assertEquals(1, BarcodeManager.getInstance().getFlowSelected());
        assertEquals(List.of(AUL5R + " x10"), cartRows(cart));
    }

    // region rules and branches

    @Test
    public void distributorFlowSendsTheRequestToTheDistributorOfTheUsersNation() throws Exception {
        // This user has only flow 2, whose send opens the distributor book.
        BarcodeActivity barcode = indirectCart("ana.garcia@example.com", "Password6", 2);
        addToCart(barcode, AUL5R, "3");
        // The note dialog's OK stores the text as the indirect note, which the summary and the
        // sent order both carry.
        barcode.findViewById(R.id.lyNote).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("Urgente");
        note.findViewById(R.id.btn_ok).performClick();
        barcode.findViewById(R.id.layoutInviaOrdine).performClick();

        BarcodeAddressBookDistributor book = start(BarcodeAddressBookDistributor.class, next(barcode));
        // The distributor comes from the server, so the name appears only after it has loaded. In
        // this flow the confirm button is visible.
        waitFor(() -> text(book, R.id.txtName).equals("Distribuciones Llaves SL"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.lyConfirmAddress).getVisibility());
        book.findViewById(R.id.row_address).performClick();
        book.findViewById(R.id.lyConfirmAddress).performClick();

        BarcodeSummaryIndirect summary = start(BarcodeSummaryIndirect.class, next(book));
        assertEquals("pedidos@llaves.example", text(summary, R.id.txt_ship_email));
        assertEquals("Urgente", text(summary, R.id.txtNote));
        ConfermaOrdine done = placeOrder(summary);
        // The confirmation text for an indirect send names the distributor as the recipient, and
        // going home starts MainActivityRevamp.
        assertEquals(app.getString(R.string.emailSentToDistributor), text(done, R.id.txt_end));
        done.findViewById(R.id.lyGoHome).performClick();
        assertEquals(MainActivityRevamp.class.getName(), next(done).getComponent().getClassName());

        JsonObject sent = last(ordersOnServer("ana.garcia@example.com"));
        // An indirect send has type 0 and flow "d". The note and the distributor email travel with
        // the order.
        assertEquals(0, sent.get("type").getAsInt());
        assertEquals("d", sent.get("flow").getAsString());
        assertEquals("Urgente", sent.get("note").getAsString());
        assertEquals("pedidos@llaves.example", sent.getAsJsonObject("wholesaler_distributor").get("email").getAsString());
        assertEquals(List.of(AUL5R + " x3"), details(sent));
        // After a send the stored note is cleared, so the next order starts with an empty note.
        assertEquals("", MyBradavelApplication.get().getNoteOrderIndirect());

        // the only flow is indirect: the archive has no tabs, and its order reorders in flow 2
        ListOrdersFragment archive = archive(barcode);
        // With only one flow the tabs are hidden, and the fragment shown is the indirect list.
        assertEquals(View.GONE, archive.getActivity().findViewById(R.id.tabs).getVisibility());
        clickRow(archive.getView().findViewById(R.id.listViewOrders), 0);
        BarcodeReviewOrder review = start(BarcodeReviewOrder.class, next(archive.getActivity()));
        waitFor(() -> review.archiveOrder != null);
        assertEquals(app.getString(R.string.distributor_data), text(review, R.id.label_ship_address));
        assertEquals("Urgente", text(review, R.id.txtNote));
        // Resetting the flow to 0 first means the check below proves that the reorder itself
        // selected flow 2.
        BarcodeManager.getInstance().setFlowSelected(0);
        review.findViewById(R.id.riordinaModifica).performClick();
        waitFor(() -> new DbUserHelper(app, User.getUserDbName()).articleInCart(AUL5R) == 3);
        assertEquals(2, BarcodeManager.getInstance().getFlowSelected());
    }

    @Test
    public void distributorBookFromTheBottomBarOnlyShowsTheAddress() {
        BarcodeActivity barcode = indirectCart("ana.garcia@example.com", "Password6", 2);
        // Opened from the bottom bar rather than from the send, the same book is only for viewing.
        barcode.findViewById(R.id.imgAddressBook).performClick();

        BarcodeAddressBookDistributor book = start(BarcodeAddressBookDistributor.class, next(barcode));
        waitFor(() -> text(book, R.id.txtName).equals("Distribuciones Llaves SL"));
        assertEquals(app.getString(R.string.title_manage_address), book.getSupportActionBar().getTitle().toString());
        // In this mode the description, the selection mark and the confirm button are all hidden,
        // and the title is the management title.
        assertEquals(View.GONE, book.findViewById(R.id.text_description).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.imgAddressSelection).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.lyConfirmAddress).getVisibility());
    }

    @Test
    public void wholesalerAddedInTheBookReceivesTheRequest() throws Exception {
        // Flow 3 opens the wholesaler book, which starts empty because setUp cleared the tables.
        BarcodeActivity barcode = indirectCart("claire.martin@example.com", "Password4", 3);
        addToCart(barcode, ANE13, "5");
        barcode.findViewById(R.id.layoutInviaOrdine).performClick();
        BarcodeAddressBookWholesaler book = start(BarcodeAddressBookWholesaler.class, next(barcode));
        ListView list = book.findViewById(R.id.list_address);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        // confirming with no address chosen only warns
        book.findViewById(R.id.lyConfirmAddress).performClick();
        // With nothing selected, confirming starts no activity.
        assertNull(next(book));

        shadowOf(book).clickMenuItem(R.id.add_wholesaler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Grossiste Dupont");
        ((EditText) dialog.findViewById(R.id.etEmail)).setText("dupont@grossiste");
        dialog.findViewById(R.id.txt_insert).performClick();
        // An address without a dot in its domain is refused, and the dialog stays open so it can
        // be corrected.
        assertTrue("an invalid e-mail is not saved", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etEmail)).setText("commandes@dupont.example");
        dialog.findViewById(R.id.txt_insert).performClick();
        assertFalse(dialog.isShowing());
        // A saved wholesaler appears in the list at once, without reopening the book.
        assertEquals(List.of("Grossiste Dupont"), rowTexts(list, R.id.txtName));

        clickRow(list, 0);
        book.findViewById(R.id.lyConfirmAddress).performClick();
        BarcodeSummaryIndirect summary = start(BarcodeSummaryIndirect.class, next(book));
        assertEquals("commandes@dupont.example", text(summary, R.id.txt_ship_email));
        placeOrder(summary);

        JsonObject sent = last(ordersOnServer("claire.martin@example.com"));
        // The wholesaler flow sends flow "w". The server also records a mail to the chosen
        // address, checked through StubServer.data.
        assertEquals("w", sent.get("flow").getAsString());
        assertEquals("commandes@dupont.example", sent.getAsJsonObject("wholesaler_distributor").get("email").getAsString());
        assertEquals(List.of(ANE13 + " x5"), details(sent));
        assertTrue(StubServer.data().mails().toString().contains("commandes@dupont.example"));
    }

    @Test
    public void manualDistributorBookFromTheBottomBarAddsAndDeletesAddressesOnly() {
        // Flow 4 also uses the wholesaler book class, but its add dialog carries the distributor
        // title.
        BarcodeActivity barcode = indirectCart("tom.brown@example.com", "Password7", 4);
        barcode.findViewById(R.id.imgAddressBook).performClick();
        BarcodeAddressBookWholesaler book = start(BarcodeAddressBookWholesaler.class, next(barcode));
        ListView list = book.findViewById(R.id.list_address);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, book.findViewById(R.id.lyConfirmAddress).getVisibility());
        assertEquals(app.getString(R.string.title_manage_address), book.getSupportActionBar().getTitle().toString());

        // Each pair is a name and an email. Both are valid, so each dialog saves its row and
        // closes.
        for (String[] a : new String[][]{{"Keys Ltd", "orders@keys.example"}, {"Locks Ltd", "orders@locks.example"}}) {
            shadowOf(book).clickMenuItem(R.id.add_wholesaler);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.title_add_distributor), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            ((EditText) dialog.findViewById(R.id.etName)).setText(a[0]);
            ((EditText) dialog.findViewById(R.id.etEmail)).setText(a[1]);
            dialog.findViewById(R.id.txt_insert).performClick();
        }
        assertEquals(List.of("Keys Ltd", "Locks Ltd"), rowTexts(list, R.id.txtName));

        View row = list.getAdapter().getView(0, null, list);
        // The long-click listener is called directly on row 0, and the positive button of the
        // dialog it opens confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Locks Ltd"), rowTexts(list, R.id.txtName));
        // The delete removes the row from the database too, not just from the list: one of the two
        // remains.
        assertEquals(1, new DbUserHelper(app, User.getUserDbName()).getWholesalers().size());
    }

    @Test
    public void archivedOrderResentUnderANewReferenceReachesTheServerAgain() throws Exception {
        BarcodeActivity barcode = directCart();
        ListOrdersFragment archive = archive(barcode);
        clickRow(archive.getView().findViewById(R.id.listViewOrders), 0);
        BarcodeReviewOrder review = start(BarcodeReviewOrder.class, next(archive.getActivity()));
        waitFor(() -> review.archiveOrder != null);

        // Sending from the review screen first asks for a new reference in a dialog. OK sends the
        // archived lines again.
        review.findViewById(R.id.layoutInviaOrdine).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRefCode)).setText("REF-AGAIN");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(ConfermaOrdine.class.getName(), next(review).getComponent().getClassName());

        JsonArray orders = ordersOnServer("mario.rossi@example.com");
        // The server now has the original order plus the resend.
        assertEquals(2, orders.size());
        JsonObject sent = last(orders);
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("REF-AGAIN", sent.get("buyerOrderNumber").getAsString());
        // The resend keeps the archived order's ship-to address code and its single line of 10
        // pieces.
        assertEquals("0000100001", sent.getAsJsonObject("ship_address").get("ship_address_code").getAsString());
        assertEquals(List.of(AUL5R + " x10"), details(sent));
    }

    @Test
    public void failedSendKeepsTheCartAndWarns() throws Exception {
        BarcodeActivity barcode = indirectCart("claire.martin@example.com", "Password4", 3);
        addToCart(barcode, ANE13, "5");
        // The wholesaler is written straight to the database, so the book has one row to pick
        // without going through the dialog.
        new DbUserHelper(app, User.getUserDbName()).insertWholesaler("Grossiste Dupont", "commandes@dupont.example");
        barcode.findViewById(R.id.layoutInviaOrdine).performClick();
        BarcodeAddressBookWholesaler book = start(BarcodeAddressBookWholesaler.class, next(barcode));
        ListView list = book.findViewById(R.id.list_address);
        waitFor(() -> list.getAdapter() != null);
        clickRow(list, 0);
        book.findViewById(R.id.lyConfirmAddress).performClick();
        BarcodeSummaryIndirect summary = start(BarcodeSummaryIndirect.class, next(book));

        // the stand-in goes away: its port is held by a socket that drops every connection (held
        // at once, so another run's server waiting for the port cannot answer instead)
        StubServer.stop();
        // The socket binds the same port on loopback with a backlog of 50, so connections succeed
        // but get no answer.
        try (ServerSocket dead = new ServerSocket(StubServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress())) {
            Thread dropper = new Thread(() -> {
                // Each accepted connection is closed at once. When the try block closes the
                // socket, accept throws and the thread returns.
                while (true)
                    try {
                        dead.accept().close();
                    } catch (IOException e) {
                        return;
                    }
            });
            // Daemon, so this thread can never keep the JVM alive.
            dropper.setDaemon(true);
            dropper.start();
            summary.findViewById(R.id.cbReadTerms).performClick();
            summary.findViewById(R.id.lyPlaceOrder).performClick();
            // The send first shows a progress dialog. The wait ends when a different dialog is the
            // latest one and is showing, which is the error alert.
            waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        }

        assertEquals(app.getString(R.string.errorSendOrderRevision),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // After the error no confirmation is started, and the cart still holds the 5 pieces of
        // ANE13.
        assertNull(next(summary));
        assertEquals(5, new DbUserHelper(app, User.getUserDbName()).articleInCart(ANE13));
    }

    // endregion
}

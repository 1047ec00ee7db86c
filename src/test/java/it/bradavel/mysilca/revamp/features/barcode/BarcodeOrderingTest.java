/*
 * Tests barcode ordering through the app's real screens against the stub server. setUp builds the
 * barcode database the way the splash does: it downloads the zip, writes it to disk at the phone's
 * path, links the database name to that path, then applies the updates. enterBarcode and
 * openCartScreen sign a user in, skip or walk the tutorial and reach the flow choice or the cart
 * screen. The tests then type or scan EANs, confirm the quantity dialog and read both the cart
 * rows and the user's cart database. BarcodeManager is a singleton whose selected flow carries
 * across screens, so setUp resets it.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import static it.bradavel.mysilca.TestSupport.cartRows;
import static it.bradavel.mysilca.TestSupport.io;
import static it.bradavel.mysilca.TestSupport.next;
import static it.bradavel.mysilca.TestSupport.text;
import static it.bradavel.mysilca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.activities.ScanBarcode;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.features.profile.EditProfile;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.utils.FileUtils;
import it.bradavel.mysilca.shared.User;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Barcode ordering from the real screens against the stand-in server: the barcode database as the
 * splash gets it (zip through FileUtils, then the updates), a user signed in the way ActivityLogin
 * saves the account, with the flows ActivityLogin downloads for the user's country.
 */
@RunWith(RobolectricTestRunner.class)
// The scanner stand-in decodes the pixels of the picture file: legacy graphics read them from the
// PNG (native graphics' BitmapFactory.decodeFile would need java.io opened to Robolectric).
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BarcodeOrderingTest {

    /** Articles of stubs/server/data/barcode.json: in the zip, and inserted, deleted or changed by the updates. */
    private static final String AUL5R = "8012345000012";
    /**
     * The updates insert this article, so it is not in the zip but is found afterwards.
     */
    private static final String ANE13 = "8012345000098";
    /**
     * The updates delete this article, so looking it up must fail.
     */
    private static final String ATE4_DELETED = "8012345000081";
    /**
     * The updates delete this article and insert it again, with a default quantity of 100.
     */
    private static final String ACS1_CHANGED = "8012345000036";

    private Application app;
    private MyBradavelRevampRepository repository;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(StubServer.DEFAULT_PORT);
        repository = MyBradavelApplication.get().getRepository();
        io(() -> {
            MyBradavelApplication.get().getDatabase().clearAllTables();
            // The timestamps table is returned so the lambda is a Callable for TestSupport.io.
            return repository.createTimestampsTable();
        });
        // The app unpacks the barcode database at the phone's literal path and opens it there, and
        // also by name through SQLiteOpenHelper (the updates' inserts): under Robolectric the name
        // lives elsewhere, so it is linked to the phone's path, as the device stand-in does.
        File device = new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db");
        File byName = app.getDatabasePath("BradavelBarcode.db");
        device.getParentFile().mkdirs();
        byName.getParentFile().mkdirs();
        // The old database file is deleted so the zip is written to a fresh file.
        device.delete();
        Files.deleteIfExists(byName.toPath());
        // The name the helper opens now resolves to the file the zip is written to, so updates and
        // lookups see the same data.
        Files.createSymbolicLink(byName.toPath(), device.toPath());
        // blockingFirst waits for the download. writeDoDisk returns true when the file was
        // written.
        assertTrue(FileUtils.writeDoDisk(repository.downloadZipBarcode().blockingFirst()));
        // The updates run after the zip because they insert and delete rows in the unpacked
        // database.
        repository.downloadBarcodeUpdates(Locale.getDefault().getLanguage()).blockingFirst();
        // MediaPlayer.create on the scanner's sounds: the device plays any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The selected flow lives on a singleton, so a value from an earlier test is cleared.
        BarcodeManager.getInstance().setFlowSelected(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // The picture path of the scan test is removed so later tests do not scan it.
        System.clearProperty("scan.image");
    }

    // region helpers

    /** The login call, the account saved as ActivityLogin saves it, and the flows it downloads. */
    private void signIn(String email, String password) {
        LoginResponse login = TestSupport.signIn(email, password);
        // Flows are downloaded for the country in the login answer, so each test user sees the
        // flows of that country.
        repository.downloadBarcodeFlows(login.getCountry()).blockingFirst();
    }

    /**
     * The helper fails with "nothing started" when no activity was started, and checks the
     * intent's target before building it.
     */
    private static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private MainActivityRevamp main() {
        return Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
    }

    /** From the drawer's barcode item through the six tutorial slides to the flow choice. */
    private IntroBarcodeTypeUser openBarcodeFromDrawer(MainActivityRevamp main, boolean notShowAgain) {
        View item = main.findViewById(R.id.ly_menu_barcode_ordering);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        BarcodeTutorial tutorial = start(BarcodeTutorial.class, shadowOf(main).getNextStartedActivity()).get();
        // Five clicks on the right arrow move from the first slide to the sixth, where the done
        // button shows.
        for (int i = 0; i < 5; i++) {
            tutorial.findViewById(R.id.image_view_tutorial_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.image_view_tutorial_done).getVisibility());
        if (notShowAgain)
            tutorial.findViewById(R.id.cbNotShowAgain).performClick();
        tutorial.findViewById(R.id.image_view_tutorial_done).performClick();
        return start(IntroBarcodeTypeUser.class, shadowOf(tutorial).getNextStartedActivity()).get();
    }

    private static void typeEan(Activity barcode, String ean) {
        EditText field = barcode.findViewById(R.id.edtCodiceEan);
        field.setText(ean);
        // The Done action triggers the lookup, and idling runs the dialog or toast it posts.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The quantity dialog (scanned_dialog) last shown: its prefilled quantity, then OK. */
    private static String confirmQuantityDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The prefilled quantity is read before OK, because the dialog closes on OK.
        String quantity = ((EditText) dialog.findViewById(R.id.etQtaDialog)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return quantity;
    }

    /** The quantity field of the cart row showing this EAN. */
    private static EditText rowQuantity(Activity barcode, String ean) {
        LinearLayout list = barcode.findViewById(R.id.layoutListArticle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.txtBarcodeListEAN);
            // Children without an EAN view are skipped by the null check.
            if (code != null && code.getText().toString().equals(ean))
                return list.getChildAt(i).findViewById(R.id.edtBarcodeArticleQta);
        }
        throw new AssertionError("no row for " + ean);
    }

    private DbUserHelper cart() {
        return new DbUserHelper(app, User.getUserDbName());
    }

    /**
     * Signs the user in and opens barcode ordering from the drawer with the tutorial already
     * dismissed for good, up to the flow choice having read the user's flows.
     */
    private IntroBarcodeTypeUser enterBarcode(String email, String password) {
        signIn(email, password);
        // The tutorial preference is set to true, the same value that ticking "don't show again"
        // stores.
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_BARCODE_TUTORIAL", true).commit();
        MainActivityRevamp main = main();
        main.findViewById(R.id.ly_menu_barcode_ordering).performClick();
        BarcodeTutorial tutorial = start(BarcodeTutorial.class, shadowOf(main).getNextStartedActivity()).get();
        // With the preference set, the tutorial finishes at once and only forwards to the flow
        // choice.
        assertTrue(tutorial.isFinishing());
        IntroBarcodeTypeUser intro = start(IntroBarcodeTypeUser.class, shadowOf(tutorial).getNextStartedActivity()).get();
        // The flow choice either finishes at once, with one flow and the cart started, or lays out
        // its chooser rows.
        waitFor(() -> intro.isFinishing() || intro.findViewById(R.id.ly_direct_flow) != null);
        return intro;
    }

    /** A user with one flow (FR: indirect, wholesaler) goes from the flow choice to the cart screen. */
    private BarcodeActivity openCartScreen() {
        IntroBarcodeTypeUser intro = enterBarcode("claire.martin@example.com", "Password4");
        // A single indirect flow selects flow 3 and moves on without showing the chooser.
        assertTrue(intro.isFinishing());
        assertEquals(3, BarcodeManager.getInstance().getFlowSelected());
        return start(BarcodeActivity.class, shadowOf(intro).getNextStartedActivity()).get();
    }

    // endregion

    @Test
    public void userWithoutFlowLandsOnBarcodeNotAvailable() {
        signIn("pieter.devries@example.com", "Password8");

        IntroBarcodeTypeUser intro = openBarcodeFromDrawer(main(), false);
        // peek leaves the start recorded, so the next line can still take it.
        waitFor(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);

        Intent started = shadowOf(intro).getNextStartedActivityForResult().intent;
        BarcodeNotAvailable notAvailable = start(BarcodeNotAvailable.class, started).get();
        assertEquals(app.getString(R.string.barcode_not_available),
                ((TextView) notAvailable.findViewById(R.id.message)).getText().toString());
        notAvailable.findViewById(R.id.back).performClick();
        assertTrue(notAvailable.isFinishing());
        // Passing the back result to the flow choice makes it finish too.
        shadowOf(intro).receiveResult(started, shadowOf(notAvailable).getResultCode(), null);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void typedEanOf12CharactersIsRefusedAndKnownEanGoesIntoCartWithDefaultQuantity() {
        BarcodeActivity barcode = openCartScreen();

        // substring(1) drops the first digit, leaving 12 characters, which are refused with a
        // toast.
        typeEan(barcode, AUL5R.substring(1));
        assertEquals(app.getString(R.string.barcodeWrong), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No quantity dialog is shown for a refused code.
        assertNull(ShadowDialog.getLatestDialog());

        typeEan(barcode, AUL5R);
        // A known article's dialog is prefilled with its default quantity, 10 for this one.
        assertEquals("10", confirmQuantityDialog());

        assertEquals(List.of(AUL5R + " x10"), cartRows(barcode));
        // The quantity is stored in the user's cart database as well as shown in the row.
        assertEquals(10, cart().articleInCart(AUL5R));
    }

    @Test
    public void scannedPictureOfKnownEanAddsThatArticle() throws Exception {
        BarcodeActivity barcode = openCartScreen();
        File picture = new File(app.getCacheDir(), "ean.png");
        // zxing draws the EAN-13 bars at 400 by 200 modules, and the loop copies them into a
        // bitmap pixel by pixel.
        BitMatrix bars = new EAN13Writer().encode(ANE13, BarcodeFormat.EAN_13, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++)
            for (int y = 0; y < bars.getHeight(); y++)
                bitmap.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the bars decode exactly; the quality value has no effect for
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner decodes the picture at the path in this system property.
        System.setProperty("scan.image", picture.getPath());
        // The camera permission is granted so the scanner does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        barcode.findViewById(R.id.openScanner).performClick();
        Intent scan = shadowOf(barcode).getNextStartedActivityForResult().intent;
        // The cart screen asks the scanner for EAN-13 codes only.
        assertEquals("EAN_13", scan.getStringExtra("SCAN_FORMATS"));
        ActivityController<ScanBarcode> scanner = start(ScanBarcode.class, scan);
        shadowOf(Looper.getMainLooper()).idle();

        // The scanner itself shows the quantity dialog for the decoded article.
        assertEquals("10", confirmQuantityDialog());
        // This view closes the scanner, which finishes it.
        scanner.get().findViewById(R.id.imageView1).performClick();
        assertTrue(scanner.get().isFinishing());
        // The cart shows the scanned article once the scanner's result has been delivered.
        shadowOf(barcode).receiveResult(scan, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(ANE13 + " x10"), cartRows(barcode));
    }

    // region rules and branches

    @Test
    public void tickedBoxOnLastTutorialSlideSkipsTheTutorialNextTime() {
        signIn("claire.martin@example.com", "Password4");
        MainActivityRevamp main = main();
        openBarcodeFromDrawer(main, true);
        // Ticking the box stores true in the preference.
        assertTrue(MyBradavelApplication.getAppPreferences().getBoolean("SHOW_BARCODE_TUTORIAL", false));

        main.findViewById(R.id.ly_menu_barcode_ordering).performClick();
        BarcodeTutorial again = start(BarcodeTutorial.class, next(main)).get();
        // On the second visit the tutorial finishes at once and goes straight to the flow choice.
        assertTrue(again.isFinishing());
        assertEquals(IntroBarcodeTypeUser.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void twoFlowsShowTheChooserAndEachRowOpensTheCartWithItsFlow() {
        IntroBarcodeTypeUser intro = enterBarcode("mario.rossi@example.com", "Password1");
        assertFalse(intro.isFinishing());
        // With two flows the chooser stays open, and its indirect row is labelled as buying from a
        // wholesaler.
        assertEquals(app.getString(R.string.label_buy_wholesaler), text(intro, R.id.txt_indirect_type));

        intro.findViewById(R.id.ly_indirect_flow).performClick();
        // The indirect row selects flow 3 and the direct row selects flow 1.
        assertEquals(3, BarcodeManager.getInstance().getFlowSelected());
        BarcodeActivity indirect = start(BarcodeActivity.class, next(intro)).get();
        // The indirect cart hides the promo tab and has an address book; the direct cart below is
        // the other way round.
        assertEquals(View.GONE, indirect.findViewById(R.id.tab_promo).getVisibility());
        indirect.findViewById(R.id.imgAddressBook).performClick();
        assertEquals(BarcodeAddressBookWholesaler.class.getName(), next(indirect).getComponent().getClassName());

        intro.findViewById(R.id.ly_direct_flow).performClick();
        assertEquals(1, BarcodeManager.getInstance().getFlowSelected());
        BarcodeActivity direct = start(BarcodeActivity.class, next(intro)).get();
        assertEquals(View.VISIBLE, direct.findViewById(R.id.tab_promo).getVisibility());
        assertEquals(View.GONE, direct.findViewById(R.id.imgAddressBook).getVisibility());
    }

    @Test
    public void singleIndirectFlowsOfDistributorTypesSelectTheirFlowAndAddressBook() {
        // Each row gives the user, the password, the expected flow number and the address book
        // that flow opens.
        String[][] users = {{"ana.garcia@example.com", "Password6", "2", BarcodeAddressBookDistributor.class.getName()},
                {"tom.brown@example.com", "Password7", "4", BarcodeAddressBookWholesaler.class.getName()}};
        for (String[] u : users) {
            IntroBarcodeTypeUser intro = enterBarcode(u[0], u[1]);
            assertTrue(intro.isFinishing());
            assertEquals(Integer.parseInt(u[2]), BarcodeManager.getInstance().getFlowSelected());
            BarcodeActivity barcode = start(BarcodeActivity.class, next(intro)).get();
            barcode.findViewById(R.id.imgAddressBook).performClick();
            assertEquals(u[3], next(barcode).getComponent().getClassName());
            AccountManager accounts = AccountManager.get(app);
            // The account is removed so the next user's sign-in leaves a single account, and index
            // 0 is that user.
            accounts.removeAccountExplicitly(accounts.getAccountsByType("it.bradavel.mysilca")[0]);
        }
    }

    @Test
    public void directFlowWithoutSapCodeAndVatOpensProfileEditThenSignsInAgain() throws Exception {
        IntroBarcodeTypeUser intro = enterBarcode("giulia.bianchi@example.com", "Password2");
        intro.findViewById(R.id.ly_direct_flow).performClick();
        // Without a SAP code and VAT number, the direct flow first asks to complete the profile.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(intro).getNextStartedActivityForResult().intent;
        // The profile page is opened with the user's credentials as POST_DATA, URL-encoded and
        // ending in app=yes.
        assertEquals("login=giulia.bianchi%40example.com&password=Password2&app=yes", edit.getStringExtra("POST_DATA"));
        start(EditProfile.class, edit);

        // what the profile page posts when the user saves a SAP code and a VAT number there
        FormBody form = new FormBody.Builder().add("action", "save").add("login", "giulia.bianchi@example.com")
                .add("password", "Password2").add("app", "yes").add("sap_id", "0000334455").add("sap_vat", "IT09876543210").build();
        // The save is posted straight to the server as the profile page's form would post it.
        try (Response saved = new OkHttpClient().newCall(new Request.Builder()
                .url(app.getString(R.string.urlServer) + "shop/profile/edit").post(form).build()).execute()) {
            assertTrue(saved.isSuccessful());
        }
        // A cancelled result makes the flow choice sign in again. The test waits until the account
        // holds the new SAP code.
        shadowOf(intro).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitFor(() -> "0000334455".equals(new GetInfoAccount(app).getSapCode()));

        intro.findViewById(R.id.ly_direct_flow).performClick();
        // With the SAP code stored, the direct row now opens the cart.
        assertEquals(BarcodeActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void directFlowInGermanyNeedsOnlySapCodeAndShowsPromoAndLegalNotes() {
        IntroBarcodeTypeUser intro = enterBarcode("hans.mueller@example.com", "Password3");
        assertTrue(intro.isFinishing());
        assertEquals(1, BarcodeManager.getInstance().getFlowSelected());
        BarcodeActivity barcode = start(BarcodeActivity.class, next(intro)).get();

        barcode.findViewById(R.id.tab_promo).performClick();
        BarcodePromo promo = start(BarcodePromo.class, next(barcode)).get();
        // The promo text is loaded asynchronously, so the test waits for the German text.
        waitFor(() -> text(promo, R.id.textPromo).equals("Direkt bestellen"));

        barcode.findViewById(R.id.cond_legali).performClick();
        NoteLegali notes = start(NoteLegali.class, next(barcode)).get();
        // The legal notes URL carries the language and type=d for the direct flow.
        assertEquals(app.getString(R.string.urlServer) + "v2.0/getLegalNotes?lang=en&type=d",
                shadowOf((WebView) notes.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutFromTheProfileEmptiesTheCartAndClosesTheBarcodeScreen() {
        IntroBarcodeTypeUser intro = enterBarcode("hans.mueller@example.com", "Password3");
        BarcodeActivity barcode = start(BarcodeActivity.class, next(intro)).get();
        typeEan(barcode, AUL5R);
        confirmQuantityDialog();

        barcode.findViewById(R.id.imgProfilo).performClick();
        Intent profileIntent = shadowOf(barcode).getNextStartedActivityForResult().intent;
        ProfiloUtenteSolaLettura profile = start(ProfiloUtenteSolaLettura.class, profileIntent).get();
        // The read-only profile shows the SAP code from the account.
        assertEquals("0000223344", text(profile, R.id.etSap));
        profile.findViewById(R.id.layoutPulsanteLogout).performClick();
        assertTrue(profile.isFinishing());
        // Handing the logout result back closes the cart screen and empties the cart database.
        shadowOf(barcode).receiveResult(profileIntent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

        assertTrue(barcode.isFinishing());
        assertEquals(0, cart().articleInCart(AUL5R));
    }

    @Test
    public void unknownEanAndEanDeletedByTheUpdatesAreNotFoundWhileOneInsertedIsFound() {
        BarcodeActivity barcode = openCartScreen();
        String notFound = app.getString(R.string.articleNotFound);

        // This code is not in the zip or the updates, so it is not found.
        typeEan(barcode, "8012345000999");
        assertEquals(notFound, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        typeEan(barcode, ATE4_DELETED);
        // The count of 2 proves the second code raised its own toast, not a leftover one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(notFound, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        typeEan(barcode, ANE13);
        assertEquals("10", confirmQuantityDialog());
        // an article the updates changed (deleted, then inserted again) has its new default quantity
        typeEan(barcode, ACS1_CHANGED);
        // The changed article's dialog is prefilled with its new default quantity of 100.
        assertEquals("100", confirmQuantityDialog());
        assertEquals(List.of(ANE13 + " x10", ACS1_CHANGED + " x100"), cartRows(barcode));
    }

    @Test
    public void anEmptyQuantityInTheDialogAddsNothing() {
        BarcodeActivity barcode = openCartScreen();
        typeEan(barcode, ANE13);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etQtaDialog)).setText("");
        confirmQuantityDialog();
        assertEquals(List.of(), cartRows(barcode));
    }

    @Test
    public void knownEanAlreadyInCartUpdatesItsRowToCartQuantityPlusDefault() {
        BarcodeActivity barcode = openCartScreen();
        typeEan(barcode, AUL5R);
        confirmQuantityDialog();

        // a row quantity of 0 is refused and the stored one comes back; another one is stored
        EditText quantity = rowQuantity(barcode, AUL5R);
        quantity.setText("0");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AUL5R + " x10"), cartRows(barcode));
        quantity = rowQuantity(barcode, AUL5R);
        quantity.setText("3");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of(AUL5R + " x3"), cartRows(barcode));

        typeEan(barcode, AUL5R);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_qta_cart), ((TextView) dialog.findViewById(R.id.txtTitleDialog)).getText().toString());
        // The article is already in the cart, so the dialog is titled for an update and prefilled
        // with 3 in the cart plus 10 default, giving 13.
        assertEquals("13", confirmQuantityDialog());
        assertEquals(List.of(AUL5R + " x13"), cartRows(barcode));
        assertEquals(13, cart().articleInCart(AUL5R));
    }

    @Test
    public void indirectCartKeepsTheOrderNoteAndOpensTheHelpOfItsFlow() {
        BarcodeActivity barcode = openCartScreen();
        // The note row is hidden on the empty cart and is clicked only after an article has been
        // added.
        assertEquals(View.GONE, barcode.findViewById(R.id.lyNote).getVisibility());
        typeEan(barcode, AUL5R);
        confirmQuantityDialog();

        barcode.findViewById(R.id.lyNote).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("Deliver after 9");
        note.findViewById(R.id.btn_ok).performClick();
        // The note is kept on the application object, not in the cart database.
        assertEquals("Deliver after 9", MyBradavelApplication.get().getNoteOrderIndirect());

        barcode.findViewById(R.id.help).performClick();
        IntroBarcode help = start(IntroBarcode.class, next(barcode)).get();
        // The help URL carries type=w for the wholesaler flow selected here.
        assertEquals(app.getString(R.string.urlServer) + "v2.0/getHelp?lang=en&type=w",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // endregion
}

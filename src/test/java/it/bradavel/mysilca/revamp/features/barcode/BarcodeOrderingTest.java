package it.bradavel.mysilca.revamp.features.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.activities.ScanBarcode;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.utils.FileUtils;
import it.bradavel.mysilca.shared.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeOrderingTest {

    /** Articles of stubs/server/data/barcode.json: in the zip, and inserted by the updates. */
    private static final String AUL5R = "8012345000012";
    private static final String ANE13 = "8012345000098";
    private static final String ATE4_DELETED = "8012345000081";

    private Application app;
    private MyBradavelRevampRepository repository;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(StubServer.DEFAULT_PORT);
        repository = MyBradavelApplication.get().getRepository();
        io(() -> {
            MyBradavelApplication.get().getDatabase().clearAllTables();
            return repository.createTimestampsTable();
        });
        new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db").delete();
        assertTrue(FileUtils.writeDoDisk(repository.downloadZipBarcode().blockingFirst()));
        repository.downloadBarcodeUpdates(Locale.getDefault().getLanguage()).blockingFirst();
        // MediaPlayer.create on the scanner's sounds: the device plays any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        BarcodeManager.getInstance().setFlowSelected(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        System.clearProperty("scan.image");
    }

    // region helpers

    private static <T> T io(Callable<T> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The login call, the account saved as ActivityLogin saves it, and the flows it downloads. */
    private void signIn(String email, String password) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), email));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), password));
        LoginResponse login = repository.login(map).blockingFirst();
        Bundle userData = new Bundle();
        userData.putString("extra_data", new Gson().toJson(login));
        AccountManager.get(app).addAccountExplicitly(new Account(email, "it.bradavel.mysilca"), password, userData);
        MyBradavelApplication.get().updateAccount();
        repository.downloadBarcodeFlows(login.getCountry()).blockingFirst();
    }

    private static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** From the drawer's barcode item through the six tutorial slides to the flow choice. */
    private IntroBarcodeTypeUser openBarcodeFromDrawer() {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class,
                new Intent(app, MainActivityRevamp.class)).setup().get();
        View item = main.findViewById(R.id.ly_menu_barcode_ordering);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        BarcodeTutorial tutorial = start(BarcodeTutorial.class, shadowOf(main).getNextStartedActivity()).get();
        for (int i = 0; i < 5; i++) {
            tutorial.findViewById(R.id.image_view_tutorial_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.image_view_tutorial_done).getVisibility());
        tutorial.findViewById(R.id.image_view_tutorial_done).performClick();
        return start(IntroBarcodeTypeUser.class, shadowOf(tutorial).getNextStartedActivity()).get();
    }

    private static void typeEan(Activity barcode, String ean) {
        EditText field = barcode.findViewById(R.id.edtCodiceEan);
        field.setText(ean);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The quantity dialog (scanned_dialog) last shown: its prefilled quantity, then OK. */
    private static String confirmQuantityDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String quantity = ((EditText) dialog.findViewById(R.id.etQtaDialog)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return quantity;
    }

    private static List<String> cartRows(Activity barcode) {
        LinearLayout list = barcode.findViewById(R.id.layoutListArticle);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ean = list.getChildAt(i).findViewById(R.id.txtBarcodeListEAN);
            if (ean != null)
                rows.add(ean.getText() + " x" + ((EditText) list.getChildAt(i).findViewById(R.id.edtBarcodeArticleQta)).getText());
        }
        return rows;
    }

    private DbUserHelper cart() {
        return new DbUserHelper(app, User.getUserDbName());
    }

    /** A user with one flow (FR: indirect, wholesaler) goes from the flow choice to the cart screen. */
    private BarcodeActivity openCartScreen() {
        signIn("claire.martin@example.com", "Password4");
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_BARCODE_TUTORIAL", true).commit();
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class,
                new Intent(app, MainActivityRevamp.class)).setup().get();
        main.findViewById(R.id.ly_menu_barcode_ordering).performClick();
        BarcodeTutorial tutorial = start(BarcodeTutorial.class, shadowOf(main).getNextStartedActivity()).get();
        IntroBarcodeTypeUser intro = start(IntroBarcodeTypeUser.class, shadowOf(tutorial).getNextStartedActivity()).get();
        waitFor(intro::isFinishing);
        assertEquals(3, BarcodeManager.getInstance().getFlowSelected());
        return start(BarcodeActivity.class, shadowOf(intro).getNextStartedActivity()).get();
    }

    // endregion

    @Test
    public void userWithoutFlowLandsOnBarcodeNotAvailable() {
        signIn("pieter.devries@example.com", "Password8");

        IntroBarcodeTypeUser intro = openBarcodeFromDrawer();
        waitFor(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);

        Intent started = shadowOf(intro).getNextStartedActivityForResult().intent;
        BarcodeNotAvailable notAvailable = start(BarcodeNotAvailable.class, started).get();
        assertEquals(app.getString(R.string.barcode_not_available),
                ((TextView) notAvailable.findViewById(R.id.message)).getText().toString());
        notAvailable.findViewById(R.id.back).performClick();
        assertTrue(notAvailable.isFinishing());
        shadowOf(intro).receiveResult(started, shadowOf(notAvailable).getResultCode(), null);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void typedEanOf12CharactersIsRefusedAndKnownEanGoesIntoCartWithDefaultQuantity() {
        BarcodeActivity barcode = openCartScreen();

        typeEan(barcode, AUL5R.substring(1));
        assertEquals(app.getString(R.string.barcodeWrong), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        typeEan(barcode, AUL5R);
        assertEquals("10", confirmQuantityDialog());

        assertEquals(List.of(AUL5R + " x10"), cartRows(barcode));
        assertEquals(10, cart().articleInCart(AUL5R));
    }

    @Test
    public void scannedPictureOfKnownEanAddsThatArticle() throws Exception {
        BarcodeActivity barcode = openCartScreen();
        File picture = new File(app.getCacheDir(), "ean.png");
        BitMatrix bars = new EAN13Writer().encode(ANE13, BarcodeFormat.EAN_13, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++)
            for (int y = 0; y < bars.getHeight(); y++)
                bitmap.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("scan.image", picture.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        barcode.findViewById(R.id.openScanner).performClick();
        Intent scan = shadowOf(barcode).getNextStartedActivityForResult().intent;
        assertEquals("EAN_13", scan.getStringExtra("SCAN_FORMATS"));
        ActivityController<ScanBarcode> scanner = start(ScanBarcode.class, scan);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("10", confirmQuantityDialog());
        scanner.get().findViewById(R.id.imageView1).performClick();
        assertTrue(scanner.get().isFinishing());
        shadowOf(barcode).receiveResult(scan, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(ANE13 + " x10"), cartRows(barcode));
    }
}

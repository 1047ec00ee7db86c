/*
 * Robolectric tests of the older barcode ordering entry and the contact form. Each test starts
 * StubServer, turns the tutorial off, and signs in with credentials checked by TestSupport.signIn
 * against the server, copying the reply into User. barcodeLoginFromTheDrawer() deletes the barcode
 * database file, opens the hub from the splash and taps the barcode drawer item, which downloads
 * the database before BarcodeLoginCredentials opens. confirm() fills the SAP code and the VAT or
 * e-mail field and submits. Outcomes are read from User, alerts, started intents and the server's
 * recorded data.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.open;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.startFromTheSplash;
import static it.bradavel.mysilca.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.activities.BarcodeLoginCredentials;
import it.bradavel.mysilca.activities.ContactUsActivity;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeActivity;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.shared.User;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The older program's barcode ordering: the barcode database download, the SAP-code login (VAT, or
 * e-mail in Germany) that opens barcode ordering; and the contact form.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBarcodeContactTest {

    /**
     * The app's barcode database path: tests delete it to force a download and open it read-only
     * to count rows.
     */
    private static final File BARCODE_DB = new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db");

    private MyBradavelApplication app;

    @Before
    public void start() throws Exception {
        app = MyBradavelApplication.get();
        StubServer.start(StubServer.DEFAULT_PORT);
        // Creates the databases directory, so the database file has a parent directory to be
        // written into.
        BARCODE_DB.getParentFile().mkdirs();
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The sign-in LoginIniziale stores, and the account ActivityLogin keeps, of a user of the server. */
    private void signIn(String email, String password) {
        // Signs in against the server and uses its reply for the ekc identity, so id, name,
        // surname and country match the server's record.
        LoginResponse login = TestSupport.signIn(email, password);
        User.login(email, password, true);
        User.ekcLogin(login.getId(), login.getName(), login.getSurname(), login.getCountry());
    }

    /** The drawer's barcode entry, on a device without the barcode database. */
    private BarcodeLoginCredentials barcodeLoginFromTheDrawer() throws Exception {
        // Deleting the file makes the drawer entry take the download path.
        BARCODE_DB.delete();
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 10);
        // The download runs before the next activity starts; the wait peeks without taking the
        // intent, which open() then consumes.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(BarcodeLoginCredentials.class, shadowOf(main).getNextStartedActivity());
    }

    private static void confirm(BarcodeLoginCredentials login, String sap, String vatOrEmail) {
        ((EditText) login.findViewById(R.id.etSapCode)).setText(sap);
        ((EditText) login.findViewById(login.findViewById(R.id.etEmail).getVisibility() == View.VISIBLE ? R.id.etEmail : R.id.etVatCode))
                .setText(vatOrEmail);
        login.findViewById(R.id.lyConfirmCredentials).performClick();
    }

    /** The alert shown, once it is there (the progress dialogs are alert dialogs too). */
    private static AlertDialog alert() throws Exception {
        // Waits until the latest dialog is not a ProgressDialog, and fails after 15 s otherwise.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theBarcodeEntryDownloadsTheDatabaseAndTheSapLoginOpensOrdering() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        BarcodeLoginCredentials login = barcodeLoginFromTheDrawer();

        // try-with-resources closes the cursor and the database before the login runs.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(BARCODE_DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT count(*) FROM code", null)) {
            // The code table must hold at least one row.
            assertTrue(c.moveToFirst() && c.getInt(0) > 0);
        }
        // No BradavelBarcodeUpdate.zip is left in the files directory after the download.
        assertFalse(new File(app.getFilesDir(), "BradavelBarcodeUpdate.zip").exists());

        confirm(login, "123456", "IT01234567890");
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BarcodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(User.isBarcodeLogged());
        // The six-digit SAP code is stored zero-padded to ten digits: 123456 becomes 0000123456.
        assertEquals("0000123456", User.getBarcodeSapCode());
        // After the SAP login, the server's record for this user carries the company name as
        // sap_company.
        JsonObject onServer = StubServer.data().user("mario.rossi@example.com", "Password1");
        assertEquals("FERRAMENTA ROSSI SRL", onServer.get("sap_company").getAsString());
    }

    @Test
    public void inGermanyTheSapLoginTakesTheEMailAndAWrongOneIsRefused() throws Exception {
        signIn("hans.mueller@example.com", "Password3");
        BarcodeLoginCredentials login = barcodeLoginFromTheDrawer();
        // For this user the form shows the e-mail field and hides the VAT field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.etEmail).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.etVatCode).getVisibility());

        confirm(login, "223344", "someone@else.example");
        // An e-mail that does not match gives the barcodeWrongCredentials message and no barcode
        // session.
        assertEquals(login.getString(R.string.barcodeWrongCredentials), shadowOf(alert()).getMessage().toString());
        assertFalse(User.isBarcodeLogged());

        // The matching e-mail for SAP code 223344 opens BarcodeActivity.
        confirm(login, "223344", "Bestellung@Mueller.example");
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BarcodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownSapCodeIsRefused() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        BarcodeLoginCredentials login = barcodeLoginFromTheDrawer();

        confirm(login, "999999", "IT01234567890");
        // An unknown SAP code is refused with another alert, recognised by its wrongCredentials
        // title, and nothing is started.
        assertEquals(login.getString(R.string.wrongCredentials), shadowOf(alert()).getTitle().toString());
        assertFalse(User.isBarcodeLogged());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withTheDatabaseInPlaceABarcodeUserGoesStraightToOrdering() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        // Called only to download the database; the returned screen is not used.
        barcodeLoginFromTheDrawer();
        // Sets the barcode session directly, with the padded code that a server login would store.
        User.barcodeLogin("0000123456");

        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 10);
        // With both the database and a barcode session present, the drawer item starts
        // BarcodeActivity at once, with no wait.
        assertEquals(BarcodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactFormSendsOnceEMailMessageAndCauseAreThere() throws Exception {
        signIn("mario.rossi@example.com", "Password1");
        BarcodeLoginCredentials login = barcodeLoginFromTheDrawer();
        // The txt_login_2 link on the barcode login opens ContactUsActivity.
        login.findViewById(R.id.txt_login_2).performClick();
        ContactUsActivity contact = open(ContactUsActivity.class, shadowOf(login).getNextStartedActivity());
        TextView send = contact.findViewById(R.id.send);

        ((EditText) contact.findViewById(R.id.contattiEmailUtente)).setText("mario.rossi@example.com");
        ((EditText) contact.findViewById(R.id.contattiMessUtente)).setText("Please call me back");
        // E-mail and message alone leave send disabled; a cause must also be chosen.
        assertFalse(send.isEnabled());
        contact.findViewById(R.id.txt_cause).performClick();
        // The cause picker is a support AlertDialog, and its list is clicked at position 1 with a
        // real row view.
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(send.isEnabled());

        send.performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(contact.getString(R.string.messSendOk), ShadowToast.getTextOfLatestToast());
        JsonObject sent = StubServer.data().contactRequests().get(0);
        assertEquals("Please call me back", sent.get("message").getAsString());
        // The server records the picked position as cause, along with the message and the ekc id
        // from User.
        assertEquals("1", sent.get("cause").getAsString());
        assertEquals("101", sent.get("id_ekc").getAsString());
        // After sending, the message field is cleared.
        assertEquals("", ((EditText) contact.findViewById(R.id.contattiMessUtente)).getText().toString());
    }
}

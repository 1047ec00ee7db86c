/*
 * Drives the Contacts screen of MainActivityRevamp under Robolectric against a local StubServer.
 * It checks when the send button is enabled, the request body the server records, the success and
 * error dialogs, and the intents the social buttons start. Before each test the server is started
 * and the Room database is reseeded on a background thread. The test thread then waits for the
 * home updates before any activity is built. Helpers read and set views by id, pick a cause from
 * its list dialog and find the latest alert dialog by its message, so tests poll with waitUntil
 * for asynchronous results.
 */
package it.bradavel.mysilca.revamp.contacts;

import static it.bradavel.mysilca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The contact form from the drawer's Contacts item, with no sign-in: the address from the
 * stand-in, the send button's rule, the request the stand-in stores, the success and retry
 * dialogs and the social links.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Application singleton taken fresh in each setup; used for resources, the repository and the
     * database.
     */
    private MyBradavelApplication app;
    /**
     * Null until openContactsFromTheDrawer builds the activity, so every view helper below must
     * run after it.
     */
    private MainActivityRevamp main;

    @Before
    public void startServer() throws Exception {
        app = MyBradavelApplication.get();
        // The stub listens on the port of the configured urlServer string, so the app's own
        // requests reach it without changing the URL.
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        MyBradavelRevampRepository repository = app.getRepository();
        // Database work is submitted to a single-thread executor and awaited with get(), which
        // blocks until it finishes and rethrows any failure wrapped in an ExecutionException.
        // Returning null makes the lambda a Callable, so the checked work may throw.
        Executors.newSingleThreadExecutor().submit(() -> {
            // Clearing every table first keeps rows from a previous test out of this one; the next
            // three steps seed the timestamps row, the home menu items and the device language.
            AppDatabase.getInstance(app).clearAllTables();
            repository.createTimestampsTable();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.updateLanguageDevice(Locale.getDefault().getLanguage());
            return null;
        }).get();
        // blockingFirst holds the test thread until the home updates stream emits its first item,
        // so that work is done before the activity is created.
        repository.getHomeUpdates(Locale.getDefault().getLanguage()).blockingFirst();
    }

    @After
    public void stopServer() {
        // Runs after each test even when the test failed, so the server is always stopped.
        StubServer.stop();
    }

    /**
     * Builds the activity through setup(), which takes it to the resumed, visible state. It then
     * opens Contacts from the drawer and asserts the Contacts fragment fills the detail container.
     */
    private void openContactsFromTheDrawer() {
        main = Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
        main.findViewById(R.id.ly_menu_contacts).performClick();
        // Idling the main looper runs the work queued by the click, such as the fragment
        // transaction, before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) instanceof Contacts);
        // The address appears asynchronously, so tests wait until text_address has at least one
        // character before reading any field.
        waitUntil(() -> text(R.id.text_address).length() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the EditText's text watchers as typing would, so the send button's state is
     * recomputed after each call.
     */
    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private View send() {
        // The send button carries the id layoutPulsanteTutorials; tests check its enabled state
        // and visibility.
        return main.findViewById(R.id.layoutPulsanteTutorials);
    }

    /** Opens the cause list and picks the item at this position. */
    private void pickCause(int position) {
        main.findViewById(R.id.txt_cause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest dialog is read, so this relies on the cause list being the last dialog
        // shown.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so the adapter builds one for the position; the
        // position also serves as the row id. The second idle lets the pick update the screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickSend() {
        // Asserting first makes a test fail at the disabled button, rather than later when no
        // dialog appears.
        assertTrue("send is disabled", send().isEnabled());
        send().performClick();
    }

    /**
     * Returns the latest dialog only if it is a showing AlertDialog whose message text equals the
     * argument exactly, otherwise null. That lets waitUntil poll it. A matching dialog covered by
     * a later one is not found.
     */
    private static AlertDialog dialogSaying(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog && d.isShowing()) {
            TextView text = d.findViewById(android.R.id.message);
            if (text != null && message.equals(text.getText().toString()))
                return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void aContactRequestReachesTheStandInWithEmailMessageAndCause() {
        openContactsFromTheDrawer();
        // The assertion message is the loaded address text, so a failure shows what was actually
        // on screen.
        assertTrue(text(R.id.text_address), text(R.id.text_address).contains("Via Esempio 1"));

        type(R.id.contattiEmailUtente, "luca.verdi@example.com");
        type(R.id.contattiMessUtente, "Please call me about the key machine.");
        // Index 1 is the second entry of list_cause_contact; the same entry is expected in the
        // stored request below.
        pickCause(1);
        clickSend();
        String ok = app.getString(R.string.messSendOk);
        waitUntil(() -> dialogSaying(ok) != null);

        // Exactly one stored body shows the request was sent once.
        List<JsonObject> stored = StubServer.data().contactRequests();
        assertEquals(1, stored.size());
        assertEquals("luca.verdi@example.com", stored.get(0).get("email").getAsString());
        assertEquals("Please call me about the key machine.", stored.get(0).get("message").getAsString());
        // The cause is stored as the displayed string from the array, not as its index.
        assertEquals(app.getResources().getStringArray(R.array.list_cause_contact)[1], stored.get(0).get("cause").getAsString());
        // The concatenation is empty only if all three fields were cleared after success. With
        // nothing left to send, the button is disabled again.
        assertEquals("", text(R.id.contattiEmailUtente) + text(R.id.contattiMessUtente) + text(R.id.txt_cause));
        assertFalse(send().isEnabled());
    }

    // region rules and branches

    @Test
    public void sendIsEnabledOnlyWithAValidEmailAMessageAndACause() {
        // Each step changes one input and checks the button, so every one of the three conditions
        // is shown to be needed on its own.
        openContactsFromTheDrawer();
        assertFalse(send().isEnabled());

        type(R.id.contattiEmailUtente, "luca.verdi@example.com");
        type(R.id.contattiMessUtente, "Hello");
        assertFalse("no cause yet", send().isEnabled());
        pickCause(0);
        assertTrue(send().isEnabled());
        // An address that ends at the @ with no domain fails the e-mail check.
        type(R.id.contattiEmailUtente, "luca.verdi@");
        assertFalse("invalid e-mail", send().isEnabled());
        type(R.id.contattiEmailUtente, "luca.verdi@example.com");
        assertTrue(send().isEnabled());
        type(R.id.contattiMessUtente, "");
        assertFalse("no message", send().isEnabled());
    }

    @Test
    public void aCausePickedFirstEnablesSendOnceEmailAndMessageAreTyped() {
        // The cause is picked before anything is typed, showing that the enabling rule does not
        // depend on input order.
        openContactsFromTheDrawer();
        pickCause(2);
        assertFalse(send().isEnabled());
        type(R.id.contattiEmailUtente, "luca.verdi@example.com");
        assertFalse(send().isEnabled());
        type(R.id.contattiMessUtente, "Hello");
        assertTrue(send().isEnabled());
    }

    @Test
    public void aRefusedRequestOffersARetryThatSendsAgain() {
        openContactsFromTheDrawer();
        type(R.id.contattiEmailUtente, "luca.verdi@example.com");
        // Three spaces count as a message for enabling send, since clickSend asserts the button is
        // enabled. Yet nothing is stored and the error dialog appears.
        type(R.id.contattiMessUtente, "   ");
        pickCause(0);
        clickSend();
        String error = app.getString(R.string.messSendError);
        waitUntil(() -> dialogSaying(error) != null);
        assertTrue(StubServer.data().contactRequests().isEmpty());
        // After the error the typed message and the send button are kept, so the user can retry
        // without retyping.
        assertEquals("   ", text(R.id.contattiMessUtente));
        assertEquals(View.VISIBLE, send().getVisibility());

        // The message changes before the retry; the stored body below shows the retry reads the
        // fields again instead of resending the first body.
        type(R.id.contattiMessUtente, "Now with a message");
        // The error dialog's positive button starts the retry.
        dialogSaying(error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> StubServer.data().contactRequests().size() == 1);
        assertEquals("Now with a message", StubServer.data().contactRequests().get(0).get("message").getAsString());
    }

    @Test
    public void theSocialButtonsOpenTheirPages() {
        openContactsFromTheDrawer();
        int[] buttons = {R.id.imgFb, R.id.imgTw, R.id.imgYt};
        String[] hosts = {"www.facebook.com", "twitter.com", "www.youtube.com"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass checks only
            // the intent from its own click.
            Intent view = shadowOf(main).getNextStartedActivity();
            assertNotNull(view);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only the host is compared, so the page paths are not checked.
            assertEquals(hosts[i], view.getData().getHost());
        }
        // No intent is left once all three have been taken, so each click started exactly one
        // activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Drives ActivityLogin against the stub server, checking what a sign-in leaves behind and what it
 * does not. The checks cover the failure toast, the rule that enables the button, the account with
 * its password and JSON user data, the ship-to and flow tables, the profile picture, and the
 * binding of the device to the user on the server. Database reads and writes go through one
 * single-thread executor via onIo and are awaited. One test installs an RxJava assembly hook to
 * count retried chains. tearDown resets that hook, stops the server and shuts the executor down.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import static it.bradavel.mysilca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.plugins.RxJavaPlugins;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Signing in through ActivityLogin against the stand-in server (users of stubs/server/data/users.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /**
     * This id goes into the stored configuration, and the server is later asked for the device
     * with the same id.
     */
    private static final int DEVICE = 7;

    /**
     * A single thread keeps the database steps of one test in the order they were submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private AppDatabase db;

    /**
     * Empty tables, then the rows the app has before anyone signs in: the splash's timestamps table
     * and the device's configuration (its id from the device registration).
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        db = MyBradavelApplication.get().getDatabase();
        onIo(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            // The language here is "it", unlike the "en" of the other authentication tests.
            db.mAppConfigurationDao().insertConfiguration(new Configuration("token-of-this-phone", DEVICE, "it"));
            return null;
        });
    }

    @After
    public void tearDown() {
        // This removes the assembly hook set by the binding test so it cannot count chains in
        // later tests.
        RxJavaPlugins.reset();
        StubServer.stop();
        io.shutdownNow();
    }

    @Test
    public void wrongPasswordShowsMessageAndMakesNoAccount() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();

        type(login, "mario.rossi@example.com", "wrong-password");
        login.findViewById(R.id.ly_accedi).performClick();

        // The wrong-password answer arrives asynchronously, so the test waits until a toast exists
        // before reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.wrongCredentials), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AccountManager.get(login).getAccountsByType("it.bradavel.mysilca").length);
        assertFalse(login.isFinishing());
        // the button is back for another try
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_accedi).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ly_progress).getVisibility());
    }

    @Test
    public void loginButtonWorksOnlyForWellFormedEmailAndAPassword() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();
        View button = login.findViewById(R.id.ly_accedi);
        // The button is disabled by having no click listener, not by setEnabled, so the test
        // checks hasOnClickListeners.
        assertFalse(button.hasOnClickListeners());

        type(login, "mario.rossi@example.com", "");
        assertFalse(button.hasOnClickListeners());
        // An email without '@' and a domain counts as malformed, even with a password, and the
        // button is dimmed to half opacity.
        type(login, "mario.rossi", "Password1");
        assertFalse(button.hasOnClickListeners());
        // A delta of 0 demands the exact float.
        assertEquals(0.5f, button.getAlpha(), 0f);
        type(login, "mario.rossi@example.com", "Password1");
        assertTrue(button.hasOnClickListeners());
        assertEquals(1f, button.getAlpha(), 0f);

        // whichever field changes last, the rule is the same
        ((EditText) login.findViewById(R.id.input_password)).setText("");
        assertFalse(button.hasOnClickListeners());
        ((EditText) login.findViewById(R.id.input_password)).setText("P");
        assertTrue(button.hasOnClickListeners());
        ((EditText) login.findViewById(R.id.input_email)).setText("");
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void userWithoutSapOrFlowsReplacesEarlierUsersData() throws Exception {
        onIo(() -> {
            // These rows belong to an earlier user and must not survive the next sign-in.
            db.mBardesDao().insertBardes(new Bardes("0000999999", "EARLIER USER", "VIA VECCHIA 1", "00100", "ROMA", "RM", "Italia"));
            db.mBarcodeFlowDao().insertFlow(new BarcodeFlow(1, "", "earlier user's direct flow"));
            return null;
        });
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();

        type(login, "john.smith@example.com", "Password5");
        login.findViewById(R.id.ly_accedi).performClick();

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A user without a SAP code or flows clears these tables instead of leaving the old rows.
        assertTrue(onIo(() -> db.mBardesDao().getAllBardes()).isEmpty());
        assertTrue(onIo(() -> db.mBarcodeFlowDao().getFlows()).isEmpty());
    }

    @Test
    public void rightPasswordMakesAccountAndStoresUserData() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();

        type(login, "mario.rossi@example.com", "Password1");
        login.findViewById(R.id.ly_accedi).performClick();

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        Account[] accounts = AccountManager.get(login).getAccountsByType("it.bradavel.mysilca");
        assertEquals(1, accounts.length);
        assertEquals("mario.rossi@example.com", accounts[0].name);
        assertEquals("Password1", AccountManager.get(login).getPassword(accounts[0]));
        // The user data key extra_data holds the whole login answer as JSON.
        LoginResponse stored = new Gson().fromJson(AccountManager.get(login).getUserData(accounts[0], "extra_data"), LoginResponse.class);
        assertEquals("101", stored.getId());
        assertEquals("0000123456", stored.getSapId());

        List<Bardes> shipTo = onIo(() -> db.mBardesDao().getAllBardes());
        // The stub data gives this user two ship-to addresses.
        assertEquals(2, shipTo.size());
        assertFalse(onIo(() -> db.mBarcodeFlowDao().getFlows()).isEmpty());

        // The profile picture is saved under the app's external pictures folder with this fixed
        // name.
        File picture = new File(login.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_picture.jpg");
        assertTrue(picture.length() > 0);
        // The device is bound to the user on the server after the screen finishes, so the test
        // polls the server's data until the device has a user.
        waitFor(() -> StubServer.data().device(DEVICE) != null && StubServer.data().device(DEVICE).has("user"));
        // The server stores the user's id under id_ekc, matching the id in the login answer.
        assertEquals("101", StubServer.data().device(DEVICE).getAsJsonObject("user").get("id_ekc").getAsString());
    }

    @Test
    public void withoutAStoredDeviceConfigurationBindingGivesUp() throws Exception {
        // Clearing again removes the configuration row inserted by setUp, so there is no device id
        // to bind.
        onIo(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            return null;
        });
        // every binding attempt builds a new fromCallable chain
        AtomicInteger chains = new AtomicInteger();
        // The hook counts each fromCallable observable as it is assembled and returns it
        // unchanged. tearDown resets it.
        RxJavaPlugins.setOnObservableAssembly(o -> {
            if (o instanceof ObservableFromCallable)
                chains.incrementAndGet();
            return o;
        });
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();

        type(login, "mario.rossi@example.com", "Password1");
        login.findViewById(R.id.ly_accedi).performClick();

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The count is sampled twice, 200 ms apart. If binding kept retrying, new chains would
        // raise the count between the samples.
        Thread.sleep(200);
        int settled = chains.get();
        Thread.sleep(200);
        assertEquals(settled, chains.get());
    }

    /**
     * This only fills the fields and does not click.
     */
    private static void type(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
    }

    /**
     * The call blocks until the work is done, and an exception inside it is rethrown wrapped in an
     * ExecutionException.
     */
    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }
}

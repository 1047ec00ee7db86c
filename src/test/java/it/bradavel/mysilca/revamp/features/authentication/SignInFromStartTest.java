/*
 * Checks sign-in as it happens after a launch from the launcher icon. The splash screen hands over
 * to MainActivityRevamp, whose drawer either shows the login entry or the signed-in user. startApp
 * launches the splash, waits for it to start the main screen and builds that screen.
 * addStoredAccount puts an earlier account in place first, so the refresh at start can be checked
 * with the right password, a refused password or no server. setUp links the barcode database name
 * to the phone's path and leaves only the device configuration row.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import static it.bradavel.mysilca.TestSupport.serverDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.SplashScreen;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Signing in as the user meets it from the app's start (revamp.SplashScreen), against the stand-in
 * server: the drawer's login, and the refresh of a stored account at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFromStartTest {

    /**
     * All database reads from the test go through this one thread and are awaited by onIo.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private AppDatabase db;

    /** Empty tables but the device's configuration row (its id from the device registration). */
    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        // This is a static field of the repository, so it is reset in case an earlier test left it
        // set.
        MyBradavelRevampRepository.sErrorUpdate = false;
        // On a phone the barcode helper's name is the file the splash unpacks; here it is linked to it.
        File helperPath = MyBradavelApplication.get().getDatabasePath("BradavelBarcode.db");
        helperPath.getParentFile().mkdirs();
        // createSymbolicLink fails if the link already exists, so any link from an earlier run is
        // removed first.
        Files.deleteIfExists(helperPath.toPath());
        // The link target does not have to exist when the link is made; the splash writes the file
        // there.
        Files.createSymbolicLink(helperPath.toPath(), new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db").toPath());
        db = MyBradavelApplication.get().getDatabase();
        onIo(() -> {
            db.clearAllTables();
            // Unlike the login tests, no timestamps table is created here; the start runs with
            // only the configuration row.
            db.mAppConfigurationDao().insertConfiguration(new Configuration("token-of-this-phone", 7, "it"));
            return null;
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
        io.shutdownNow();
    }

    @Test
    public void drawerLoginShowsUserInHeader() throws Exception {
        ActivityController<MainActivityRevamp> main = startApp();
        // With no account stored, the drawer shows its not-logged-in section.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_not_logged).getVisibility());

        main.get().findViewById(R.id.ly_accedi).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();
        // The main screen is paused and stopped as if the login screen covered it, so it can be
        // restarted later.
        main.pause().stop();
        ((EditText) login.findViewById(R.id.input_email)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Password1");
        login.findViewById(R.id.ly_accedi).performClick();
        waitFor(login::isFinishing);

        // The login screen's own result code and intent are handed to the main screen, as the
        // system would do.
        shadowOf(main.get()).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Restarting and resuming the main screen, then idling, lets it redraw the header for the
        // new account.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_logged).getVisibility());
        assertEquals("Mario Rossi", ((TextView) main.get().findViewById(R.id.text_name_surname)).getText().toString());
        assertEquals("mario.rossi@example.com", ((TextView) main.get().findViewById(R.id.text_email)).getText().toString());
    }

    @Test
    public void startWithAccountRefreshesIt() throws Exception {
        // The stored password matches the server's, so the refresh at start succeeds.
        addStoredAccount("Password1");
        AccountManager am = AccountManager.get(MyBradavelApplication.get());

        ActivityController<MainActivityRevamp> main = startApp();

        Account[] accounts = am.getAccountsByType("it.bradavel.mysilca");
        assertEquals(1, accounts.length);
        LoginResponse fresh = new Gson().fromJson(am.getUserData(accounts[0], "extra_data"), LoginResponse.class);
        assertEquals("Mario", fresh.getName());
        assertEquals("Password1", am.getPassword(accounts[0]));
        // onIo returns an Integer, which is cast so assertEquals compares ints.
        assertEquals(2, (int) onIo(() -> db.mBardesDao().getAllBardes().size()));
        assertFalse(onIo(() -> db.mBarcodeFlowDao().getFlows()).isEmpty());
        // The refresh also downloads the user's notifications; the stub data has two.
        assertEquals(2, (int) onIo(() -> db.mNotificationsDao().getAllNotificationsFromDb().size()));
        assertEquals("Mario Rossi", ((TextView) main.get().findViewById(R.id.text_name_surname)).getText().toString());
    }

    @Test
    public void refreshRefusedKeepsStoredAccount() throws Exception {
        // the password was changed on the site since this phone signed in
        addStoredAccount("Password-before");

        // A refused refresh still reaches the main screen.
        ActivityController<MainActivityRevamp> main = startApp();

        Account account = AccountManager.get(MyBradavelApplication.get()).getAccountsByType("it.bradavel.mysilca")[0];
        // The stored user data keeps the old name, so the refused answer replaced nothing.
        assertEquals("Old", new Gson().fromJson(AccountManager.get(MyBradavelApplication.get()).getUserData(account, "extra_data"), LoginResponse.class).getName());
        assertEquals("Old Name", ((TextView) main.get().findViewById(R.id.text_name_surname)).getText().toString());
    }

    @Test
    public void refreshWithServerDownOffersRetry() throws Exception {
        addStoredAccount("Password1");
        // The stub server is stopped first. The socket from TestSupport.serverDown stays open only
        // inside this block.
        StubServer.stop();
        try (ServerSocket down = serverDown()) {
            // The splash is built directly because it never hands over here; it shows the download
            // error dialog instead.
            Activity splash = Robolectric.buildActivity(SplashScreen.class,
                    MyBradavelApplication.get().getPackageManager().getLaunchIntentForPackage(MyBradavelApplication.get().getPackageName())).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(splash.getString(R.string.splash_message_error_download_data),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** An account saved at an earlier sign-in, when the user's name was another; the process starts with it. */
    private static void addStoredAccount(String password) {
        // The name "Old Name" differs from the server's, so a successful refresh shows up as a
        // changed name.
        LoginResponse old = new Gson().fromJson("{\"id\":\"101\",\"name\":\"Old\",\"surname\":\"Name\",\"country\":\"IT\","
                + "\"sap_id\":\"0000123456\",\"privacyAccepted\":true}", LoginResponse.class);
        Bundle userData = new Bundle();
        userData.putString("extra_data", new Gson().toJson(old));
        // The account is added with its password and the JSON user data before any activity
        // exists.
        AccountManager.get(MyBradavelApplication.get()).addAccountExplicitly(new Account("mario.rossi@example.com", "it.bradavel.mysilca"), password, userData);
        MyBradavelApplication.get().updateAccount();
    }

    /** Launches the app as the launcher does and returns the main screen the splash hands over to. */
    private static ActivityController<MainActivityRevamp> startApp() throws Exception {
        // The launcher intent is taken from the package manager, and the assertion below proves
        // the splash is the launcher activity.
        Intent launch = MyBradavelApplication.get().getPackageManager().getLaunchIntentForPackage(MyBradavelApplication.get().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // The lambda stores the started intent in the array while it polls, because
        // getNextStartedActivity consumes it.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivityRevamp.class.getName(), next[0].getComponent().getClassName());
        // setup() leaves the controller in hand so tests can drive the lifecycle later.
        ActivityController<MainActivityRevamp> main = Robolectric.buildActivity(MainActivityRevamp.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get());
        return main;
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /** Runs the main looper until the condition holds, while the app's io work goes on. */
    private static void waitFor(BooleanSupplier done) {
        TestSupport.waitFor(done, 60000);
    }
}

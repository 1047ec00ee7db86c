/*
 * Robolectric tests of the older start sequence. SplashScreen waits about three seconds, then
 * routes to HelpActivity, LoginIniziale or MainActivity depending on the SHOW_TUTORIAL preference
 * and the session held in shared.User. StubServer runs on its default port for each test; the
 * sign-in tests post credentials to it and wait with until(), which LegacySettingsTest also
 * imports. afterSplash() returns the intent the splash fires, and each test builds the next
 * activity from that intent by hand, so the flow advances one screen at a time.
 */
package it.bradavel.mysilca.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.HelpActivity;
import it.bradavel.mysilca.activities.LoginIniziale;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.RegistrazioneWebView;
import it.bradavel.mysilca.activities.SplashScreen;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The older program's start: the splash's 3 s, the intro tutorial, the sign-in against the portal with the
 * user data kept in shared.User, and the hub once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyStartTest {

    @Before
    public void server() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between checks so background work can
     * post its results, and gives up after 15 s. A final idle runs anything posted after the last
     * check, and the assertion fails with "waited too long" if the condition still does not hold.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited too long", done.getAsBoolean());
    }

    /**
     * Builds the splash and checks its timing: nothing has started after 2900 ms of looper time,
     * but after 200 ms more (3100 in all) the splash is finishing and has started its next screen.
     * The delay therefore lies between 2.9 and 3.1 s, and the returned intent is the one the
     * splash fired.
     */
    private static Intent afterSplash(Intent launch) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunTutorialThenSignInThenHub() throws Exception {
        // Preferences are fresh, so the tutorial flag is unset and the first start goes to
        // HelpActivity.
        Intent next = afterSplash(new Intent());
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        ViewPager pager = help.findViewById(R.id.pager);
        // Five pages: four next clicks move from page 0 to page 4, the last, where the disable
        // checkbox is shown.
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++)
            help.findViewById(R.id.btn_next).performClick();
        // Runs pending main-looper tasks before the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        CheckBox disable = help.findViewById(R.id.chk_disable);
        assertEquals(View.VISIBLE, disable.getVisibility());
        disable.setChecked(true);
        // A next click on the last page with the box ticked stores SHOW_TUTORIAL false (read with
        // default true, so an absent key fails) and opens LoginIniziale.
        help.findViewById(R.id.btn_next).performClick();
        assertFalse(MyBradavelApplication.getAppPreferences().getBoolean("SHOW_TUTORIAL", true));
        next = shadowOf(help).getNextStartedActivity();
        assertEquals(LoginIniziale.class.getName(), next.getComponent().getClassName());

        LoginIniziale login = Robolectric.buildActivity(LoginIniziale.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edtEmailEkc)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.edtPasswordEkc)).setText("Password1");
        // The sign-in button uses the layoutPulsanteLogout id; the request goes to the server, and
        // the login screen finishes on success.
        login.findViewById(R.id.layoutPulsanteLogout).performClick();
        until(() -> login.isFinishing());
        // An accepted sign-in fills User: the session flag, the version-2 flag, the username, and
        // the ekc id, surname and barcode nation from the server's reply.
        assertTrue(User.isLogged());
        assertTrue(User.getUseVersion2());
        assertEquals("mario.rossi@example.com", User.getUsername());
        assertEquals("101", User.getIdEkc());
        assertEquals("Rossi", User.getSurnameEkc());
        assertEquals("IT", User.getNationBarcode());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the next start goes past tutorial and sign-in to the hub, with a push's link handed on
        next = afterSplash(new Intent().putExtra("u", "http://localhost:8088/store/search").putExtra("title", "Offer"));
        // With the session and tutorial flag now set, the splash goes straight to MainActivity; it
        // marks the intent push_notification and passes the title extra on as title_notification.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("push_notification", false));
        assertEquals("Offer", next.getStringExtra("title_notification"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The hub puts a fragment in frame_container as soon as it is created.
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // commit() writes synchronously, so the splash reads the flag at once.
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).commit();
        Intent next = afterSplash(new Intent());
        assertEquals(LoginIniziale.class.getName(), next.getComponent().getClassName());
        LoginIniziale login = Robolectric.buildActivity(LoginIniziale.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edtEmailEkc)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.edtPasswordEkc)).setText("wrong");
        login.findViewById(R.id.layoutPulsanteLogout).performClick();
        // The refusal shows an alert, and the wait requires it to be showing, not just created.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A refused sign-in leaves User signed out and the login screen open, with nothing
        // started.
        assertFalse(User.isLogged());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tutorialKeptUntilDisabledAndOldSessionGoesToLogin() throws Exception {
        // Built without an intent, as when the tutorial is opened directly.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Five clicks pass the last page without ticking the box, so SHOW_TUTORIAL stays true
        // (read with default false) and the tutorial still hands over to LoginIniziale.
        for (int i = 0; i < 5; i++)
            help.findViewById(R.id.btn_next).performClick();
        assertTrue(MyBradavelApplication.getAppPreferences().getBoolean("SHOW_TUTORIAL", false));
        assertEquals(LoginIniziale.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Because the flag is still true, the next start shows the tutorial again.
        assertEquals(HelpActivity.class.getName(), afterSplash(new Intent()).getComponent().getClassName());
        // without the tutorial, a session without the version-2 flag still goes to the login
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).commit();
        // The two-argument login is used here, in place of the three-argument one with true used
        // by the other tests.
        User.login("mario.rossi@example.com", "Password1");
        assertEquals(LoginIniziale.class.getName(), afterSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void registrationAndRecoveryPagesOpenFromLogin() {
        LoginIniziale login = Robolectric.buildActivity(LoginIniziale.class).setup().get();
        ((TextView) login.findViewById(R.id.txtRegistrazione)).performClick();
        Intent reg = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrazioneWebView.class.getName(), reg.getComponent().getClassName());
        // Registration and recovery both open RegistrazioneWebView, with different page URLs on
        // the local server passed in the url extra.
        assertEquals("http://localhost:8088/m-site-register_light.php?l=en", reg.getStringExtra("url"));
        ((TextView) login.findViewById(R.id.txtRecuperaPassword)).performClick();
        Intent rec = shadowOf(login).getNextStartedActivity();
        assertEquals("http://localhost:8088/m-site-recover_password.php?l=en", rec.getStringExtra("url"));
        // The web view activity loads the url extra unchanged, as the WebView shadow's last loaded
        // URL shows.
        Activity page = Robolectric.buildActivity(RegistrazioneWebView.class, rec).setup().get();
        assertEquals(rec.getStringExtra("url"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webViewEkc)).getLastLoadedUrl());
    }
}

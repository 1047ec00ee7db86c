/*
 * Robolectric tests of the older settings screen. Each test starts StubServer on its default port,
 * signs a user in through shared.User (portal login plus ekc identity), builds MainActivity and
 * opens the drawer item whose fragment holds the log-out layout. Views are looked up through the
 * fragment in frame_container, so view() is only useful once that fragment exists. The password
 * tests drive CambiaPassword and check that User keeps the old password unless the server accepts
 * the new one. The last test covers the notification switch, the recovery page and log-out.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.legacy.LegacyStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.activities.CambiaPassword;
import it.bradavel.mysilca.activities.LoginIniziale;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.RegistrazioneWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.User;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The older settings: change of the stored password (checked by the portal), the notification switch, the
 * password recovery page and the log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

    /**
     * Hub built in signedIn; view() reads whatever fragment it currently shows, which for each
     * test is the settings fragment selected there.
     */
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        // Started before any sign-in or activity, so requests made during setup reach the server;
        // stop() shuts it after each test.
        StubServer.start(StubServer.DEFAULT_PORT);
        User.login("mario.rossi@example.com", "Password1", true);
        User.ekcLogin("101", "Mario", "Rossi", "IT");
        // setup() takes the activity through creation to resumed and visible, so the drawer list
        // exists when its item is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 6, 6);
        // The fragment swap is not immediate; until() idles the main looper until the log-out view
        // appears, and fails after 15 s.
        until(() -> view(R.id.layoutPulsanteLogout) != null);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private View view(int id) {
        View root = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        // A null root means the fragment has no view yet; returning null lets until() keep polling
        // instead of throwing.
        return root == null ? null : root.findViewById(id);
    }

    @Test
    public void changedPasswordIsStoredOnceThePortalTakesIt() throws Exception {
        // The settings fragment shows the username that User holds from the setup sign-in.
        assertEquals("mario.rossi@example.com", ((EditText) view(R.id.email_login)).getText().toString());
        view(R.id.layoutCambiaPassword).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and CambiaPassword is built from it by hand.
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(CambiaPassword.class.getName(), change.getComponent().getClassName());
        assertEquals("mario.rossi@example.com", change.getStringExtra("USERNAME"));

        CambiaPassword screen = Robolectric.buildActivity(CambiaPassword.class, change).setup().get();
        ((EditText) screen.findViewById(R.id.new_password)).setText("Password9");
        ((EditText) screen.findViewById(R.id.confirm_new_password)).setText("Password9");
        // the portal doesn't know the new password yet
        shadowOf(screen).clickMenuItem(R.id.salva_preferences);
        // The first save is refused because the server does not yet accept the new password: an
        // alert appears and User still holds the old one.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Password1", User.getPassword());

        // Adds the new password to the server's record for this user, so the same save is accepted
        // the second time.
        StubServer.data().user("mario.rossi@example.com", "Password1").addProperty("password", "Password9");
        shadowOf(screen).clickMenuItem(R.id.salva_preferences);
        // A successful save finishes the screen; only then do the checks run, and the unchanged
        // ekc id shows the rest of the session was kept.
        until(screen::isFinishing);
        assertEquals("Password9", User.getPassword());
        assertEquals("101", User.getIdEkc());
    }

    @Test
    public void passwordChangeWithTheServerDownSaysSoAndKeepsThePassword() throws Exception {
        view(R.id.layoutCambiaPassword).performClick();
        CambiaPassword screen = Robolectric.buildActivity(CambiaPassword.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.new_password)).setText("Password9");
        ((EditText) screen.findViewById(R.id.confirm_new_password)).setText("Password9");
        // The server is stopped and the ServerSocket from TestSupport.serverDown() is held while
        // the save runs; try-with-resources closes it once the alert is up.
        StubServer.stop();
        try (ServerSocket down = TestSupport.serverDown()) {
            shadowOf(screen).clickMenuItem(R.id.salva_preferences);
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        // The alert must carry the no-connection text, and the stored password must be unchanged.
        assertEquals(screen.getString(R.string.noInternetConnection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Password1", User.getPassword());
    }

    @Test
    public void notificationSwitchRecoveryAndLogout() throws Exception {
        Switch notifications = (Switch) view(R.id.switchNotifiche);
        // Notifications start on; one click turns the switch off and stores false under NOTIFICHE,
        // read with default true so a missing key would fail.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(MyBradavelApplication.getAppPreferences().getBoolean("NOTIFICHE", true));

        view(R.id.txtRecuperaPassword).performClick();
        Intent recover = shadowOf(main).getNextStartedActivity();
        assertEquals(RegistrazioneWebView.class.getName(), recover.getComponent().getClassName());
        // Recovery opens the web view activity with the recover-password page on the local
        // server's port, with l=en.
        assertEquals("http://localhost:8088/m-site-recover_password.php?l=en", recover.getStringExtra("url"));

        // Log-out clears the session (not logged in, empty ekc id), finishes the hub and starts
        // LoginIniziale.
        view(R.id.layoutPulsanteLogout).performClick();
        assertFalse(User.isLogged());
        assertEquals("", User.getIdEkc());
        assertTrue(main.isFinishing());
        assertEquals(LoginIniziale.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

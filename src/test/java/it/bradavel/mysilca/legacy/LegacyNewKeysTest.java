/*
 * Covers the new keys list and the key portal against StubServer. chooseKey opens ListaNuoveChiavi
 * and waits until the list has both its adapter and its click listener. It then checks the three
 * keys, clicks HU66, confirms that the click saved the service and key in the app preferences, and
 * returns the Intent that was started next. A signed-in user goes straight to EkcWebview, whose
 * WebViewClient treats the portal's home and log-out URLs specially; a signed-out user goes to
 * EkcLogin first. The VKF test shadows the WebView with PostRecordingWebView to capture the POST
 * the page makes, then replays it with TestSupport.post to see what the server returns.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.TestSupport.post;
import static it.bradavel.mysilca.legacy.LegacyStartTest.until;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.open;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.startFromTheSplash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport.PostRecordingWebView;
import it.bradavel.mysilca.activities.EkcLogin;
import it.bradavel.mysilca.activities.EkcWebview;
import it.bradavel.mysilca.activities.ListaNuoveChiavi;
import it.bradavel.mysilca.activities.LoginIniziale;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.RegistrazioneWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * New keys and the key portal: the list from keys.php, a key's portal page for a signed-in user, the
 * portal's own sign-in otherwise, the portal's log-out and home links, and the hub's VKF entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyNewKeysTest {

    @Before
    public void server() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Whether the returned Intent leads to the portal page or to its sign-in depends on whether a
     * user was signed in beforehand.
     */
    private static Intent chooseKey() throws InterruptedException {
        ListaNuoveChiavi keys = Robolectric.buildActivity(ListaNuoveChiavi.class).setup().get();
        ListView list = keys.findViewById(R.id.listNuoveChiavi);
        // The adapter and the click listener are set after keys.php answers, so clicking before
        // both exist would do nothing.
        until(() -> list.getAdapter() != null && list.getOnItemClickListener() != null);
        assertEquals(3, list.getAdapter().getCount());
        // populateItems creates the row views, so getChildAt returns a real row.
        shadowOf(list).populateItems();
        assertEquals("HU66", ((TextView) list.getChildAt(0).findViewById(R.id.txtNomeChiave)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals("NEW_KEYS", MyBradavelApplication.getAppPreferences().getString("SERVIZIO", ""));
        assertEquals("HU66", MyBradavelApplication.getAppPreferences().getString("KEY", ""));
        return shadowOf(keys).getNextStartedActivity();
    }

    @Test
    public void signedInUserOpensTheKeysPortalPage() throws Exception {
        User.login("mario.rossi@example.com", "Password1", true);
        Intent portal = chooseKey();
        assertEquals(EkcWebview.class.getName(), portal.getComponent().getClassName());
        EkcWebview page = Robolectric.buildActivity(EkcWebview.class, portal).setup().get();
        // The page takes its action bar title from the chosen key.
        assertEquals("HU66", page.getSupportActionBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webViewEkc);

        // the portal's home link closes the key page; its log-out link signs out of the app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8088/m-site-home.php");
        // The portal's home URL finishes the key page.
        assertTrue(page.isFinishing());
        // The log-out URL signs the user out of the app and then starts LoginIniziale.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8088/main/logout.php");
        assertFalse(User.isLogged());
        assertEquals(LoginIniziale.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutUserSignsInToThePortalFirst() throws Exception {
        Intent next = chooseKey();
        assertEquals(EkcLogin.class.getName(), next.getComponent().getClassName());
        EkcLogin login = Robolectric.buildActivity(EkcLogin.class, next).setup().get();

        ((TextView) login.findViewById(R.id.txtRegistrazione)).performClick();
        // peekNextStartedActivity leaves the Intent in the queue, so the following get call reads
        // the same registration Intent.
        assertEquals(RegistrazioneWebView.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("http://localhost:8088/m-site-register_light.php?l=en", shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        ((EditText) login.findViewById(R.id.edtEmailEkc)).setText("giulia.bianchi@example.com");
        ((EditText) login.findViewById(R.id.edtPasswordEkc)).setText("nope");
        // The layoutPulsanteLogout view works as the submit button on this screen. A wrong
        // password brings up an alert dialog and leaves the user signed out.
        login.findViewById(R.id.layoutPulsanteLogout).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(User.isLogged());

        ((EditText) login.findViewById(R.id.edtPasswordEkc)).setText("Password2");
        // With the right password the screen signs in, finishes and opens the portal page.
        login.findViewById(R.id.layoutPulsanteLogout).performClick();
        until(login::isFinishing);
        assertTrue(User.isLogged());
        assertEquals("giulia.bianchi@example.com", User.getUsername());
        assertEquals(EkcWebview.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void theHubsVkfEntryOpensTheVkfPageSignedIn() throws Exception {
        User.login("mario.rossi@example.com", "Password1", true);
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();
        // Starts from the splash screen, with the tutorial preference turned off, and returns the
        // MainActivity it leads to.
        MainActivity main = startFromTheSplash();
        // Menu position 12 is the VKF entry, which stores VKF as the service.
        click(main.findViewById(R.id.list_slidermenu), 12);
        assertEquals("VKF", MyBradavelApplication.getAppPreferences().getString("SERVIZIO", ""));

        EkcWebview page = open(EkcWebview.class, shadowOf(main).getNextStartedActivity());
        assertEquals(page.getString(R.string.titleVKF), page.getSupportActionBar().getTitle().toString());
        // Shadow.extract returns the recording shadow, which holds the URL and data the page
        // posted.
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.webViewEkc));
        assertEquals("http://localhost:8088/vkf/mysilca.php", web.postedUrl);
        // Replaying the recorded POST to the server returns a page that names the signed-in user.
        assertTrue(post(web.postedUrl, web.postedData).contains("VKF of Mario Rossi"));
    }
}

/*
 * Checks the consent, sign-up and password-reset pages reached from the login screen. Each test
 * opens ActivityLogin and follows the activity it starts. It then checks the URL and form body
 * that the page's WebView posted, which the PostRecordingWebView shadow records, or the URL the
 * page loaded. Next it sends the follow-up form straight to the stub server with TestSupport.post.
 * A final sign-in proves that the server state changed and that the login screen finishes with an
 * account. setUp starts the server, reads the base URL from R.string.urlServer and resets the
 * database to one device configuration row.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import static it.bradavel.mysilca.TestSupport.post;
import static it.bradavel.mysilca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport.PostRecordingWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.features.profile.EditProfile;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The web pages of signing in, from ActivityLogin against the stand-in server: the profile page
 * where the privacy consent is given, the sign-up page and the forgotten-password page. What the
 * user does on a page is sent to the server as the page's form would send it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class AccountPagesTest {

    /**
     * This is the server root from resources. Every page URL below is asserted as this base plus a
     * path.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        base = MyBradavelApplication.get().getString(R.string.urlServer);
        AppDatabase db = MyBradavelApplication.get().getDatabase();
        Executors.newSingleThreadExecutor().submit(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            db.mAppConfigurationDao().insertConfiguration(new Configuration("token-of-this-phone", 7, "en"));
        }).get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void privacyAcceptedOnProfilePageThenLoginSucceeds() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();
        signIn(login, "giulia.bianchi@example.com", "Password2");
        // For this user the sign-in answer needs privacy consent, so a dialog appears and no
        // account yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.message_accept_privacy), ((TextView) privacy.findViewById(android.R.id.message)).getText().toString());
        // Account creation waits for the consent.
        assertEquals(0, AccountManager.get(login).getAccountsByType("it.bradavel.mysilca").length);
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, so the start of the profile page is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivityForResult consumes the recorded start, so it can be read only
        // once.
        Intent profile = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(EditProfile.class.getName(), profile.getComponent().getClassName());
        EditProfile page = Robolectric.buildActivity(EditProfile.class, profile).setup().get();
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.webview));
        assertEquals(base + "shop/profile/edit?h=amf&l=en_US", web.postedUrl);
        // The body is URL-encoded, so '@' is sent as %40, and app=yes is appended to the
        // credentials.
        assertEquals("login=giulia.bianchi%40example.com&password=Password2&app=yes", web.postedData);
        // Posting the same body the WebView posted must bring up that user's profile page.
        assertTrue(post(web.postedUrl, web.postedData).contains("giulia.bianchi@example.com"));
        // the user ticks the consent and saves
        assertTrue(post(base + "shop/profile/edit", web.postedData + "&action=save&privacy=on").contains("privacy accepted"));
        page.finish();

        // Even with a cancelled result, the login screen signs in again. Consent is now stored on
        // the server, so it finishes with RESULT_OK and an account.
        shadowOf(login).receiveResult(profile, Activity.RESULT_CANCELED, null);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("giulia.bianchi@example.com", AccountManager.get(login).getAccountsByType("it.bradavel.mysilca")[0].name);
    }

    @Test
    public void signUpPageCreatesUserWhoCanSignIn() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();
        // The register link starts the sign-up page with startActivity, not for a result.
        login.findViewById(R.id.txt_register).performClick();
        Registration page = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity()).setup().get();
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.webview));
        assertEquals(base + "store/signup?h=amf&l=en_US", web.postedUrl);
        // The sign-up page, posted to with the recorded body, must contain the email field of its
        // form.
        assertTrue(post(web.postedUrl, web.postedData).contains("name=\"email\""));

        // These fields are what the sign-up form submits when action=register.
        String created = post(web.postedUrl, "action=register&name=Luca&surname=Verdi&email=luca.verdi%40example.com&password=Secret99&country=IT");
        assertTrue(created, created.contains("luca.verdi@example.com"));
        page.finish();

        signIn(login, "luca.verdi@example.com", "Secret99");
        waitFor(login::isFinishing);
        assertEquals("luca.verdi@example.com", AccountManager.get(login).getAccountsByType("it.bradavel.mysilca")[0].name);
    }

    @Test
    public void forgotPasswordPageSetsPasswordThatSignsIn() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();
        login.findViewById(R.id.txt_forgot_psw).performClick();
        ForgotPassword page = Robolectric.buildActivity(ForgotPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The reset page is loaded with a plain GET, so the URL is read from the WebView shadow,
        // not from a posted request.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(base + "shop/login/forgot?h=amf&l=en_US", url);

        String reset = post(url, "action=reset&email=mario.rossi%40example.com&password=NewSecret1");
        assertTrue(reset, reset.contains("was changed"));
        page.finish();

        signIn(login, "mario.rossi@example.com", "NewSecret1");
        waitFor(login::isFinishing);
        // The stored password must be the new one, not the one from before the reset.
        assertEquals("NewSecret1", AccountManager.get(login).getPassword(AccountManager.get(login).getAccountsByType("it.bradavel.mysilca")[0]));
    }

    /**
     * The fields are filled before the click because the button only gets its listener once the
     * email is well formed and the password is not empty. If the button is clicked first, nothing
     * happens.
     */
    private static void signIn(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.ly_accedi).performClick();
    }
}

/*
 * Robolectric tests of three older screens reached from the hub: the association news section, the
 * remote-control brand list with its models and videos, and the detail screen opened by a push.
 * Each test starts StubServer, signs a user in through shared.User and turns the tutorial off, so
 * startFromTheSplash() from OldEventsNewsTest lands on MainActivity. Each screen is then opened
 * from the intent the previous one started. filled() and until() wait for the views that the
 * server's data fills.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.TestSupport.text;
import static it.bradavel.mysilca.TestSupport.filled;
import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.open;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.startFromTheSplash;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.texts;
import static it.bradavel.mysilca.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ListNewsOfAssociation;
import it.bradavel.mysilca.activities.ListaBrands;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.ManagePushNotification;
import it.bradavel.mysilca.activities.RemoteBrands;
import it.bradavel.mysilca.activities.SchedaNewsAssociazione;
import it.bradavel.mysilca.activities.SplashScreen;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.User;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The older program's association news, remote-control brands and push detail, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAssociationsBrandsTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        User.login("mario.rossi@example.com", "Password1", true);
        User.ekcLogin("101", "Mario", "Rossi", "IT");
        // apply() writes in the background, but SharedPreferences updates its in-memory value at
        // once, so the splash sees the flag and skips the tutorial.
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void theAssociationsSectionOpensAnAssociationsNewsAndItsArticle() throws Exception {
        MainActivity main = startFromTheSplash();
        // Drawer position 5 shows the associations list, which is read through filled() before its
        // rows are compared.
        click(main.findViewById(R.id.list_slidermenu), 5);
        ListView associations = filled(main, R.id.listAssociations);
        // Two associations come from the server's data, in this order.
        assertEquals(Arrays.asList("Locksmiths association", "Key makers guild"), texts(associations, R.id.txtName));

        click(associations, 0);
        // The chosen association's name is passed to ListNewsOfAssociation and becomes its action
        // bar title.
        ListNewsOfAssociation list = open(ListNewsOfAssociation.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Locksmiths association", list.getSupportActionBar().getTitle().toString());
        // The news list reuses the listAssociations id in the new activity's layout.
        ListView news = filled(list, R.id.listAssociations);
        assertEquals(Arrays.asList("Annual congress"), texts(news, R.id.txtTitoloEventoNews));

        click(news, 0);
        SchedaNewsAssociazione sheet = open(SchedaNewsAssociazione.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Annual congress", text(sheet, R.id.txtTitoloSchedaNews));
        assertEquals("The locksmiths' annual congress.", text(sheet, R.id.txtContenutoSchedaNews).trim());
        // The date line joins the news date and the association name with two spaces, a dash and
        // two spaces.
        assertEquals("10/06/2024  -  Locksmiths association", text(sheet, R.id.txtDataCategoriaNews));
        // The article link leaves the app as an ACTION_VIEW intent whose data is the article's
        // URL.
        sheet.findViewById(R.id.txtLinkEvento).performClick();
        Intent article = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("http://localhost:8088/store/search", article.getDataString());
    }

    @Test
    public void remoteBrandsAreListedOnceEachInOrderAndShowTheirModels() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 7);
        ListaBrands brands = open(ListaBrands.class, shadowOf(main).getNextStartedActivity());
        ListView list = filled(brands, R.id.listViewBrands);
        // The list starts with an All brands row, followed by three brand rows with the BRAND:
        // prefix in alphabetical order.
        assertEquals(Arrays.asList("All brands", "BRAND: Alfa Romeo", "BRAND: Fiat", "BRAND: Volkswagen"),
                texts(list, android.R.id.text1));

        // Position 2 is the second brand; RemoteBrands preselects it in the spinner and lists only
        // its models.
        click(list, 2);
        RemoteBrands models = open(RemoteBrands.class, shadowOf(brands).getNextStartedActivity());
        ListView rows = models.findViewById(R.id.listPlaylist);
        assertEquals("BRAND: Fiat", ((Spinner) models.findViewById(R.id.spinnerPlaylist)).getSelectedItem());
        assertEquals(Arrays.asList("Punto", "Panda"), texts(rows, R.id.txtRemoteModel));
        // The second model's frequency is shown with two decimals.
        assertEquals("868.30", texts(rows, R.id.txtRemoteFrequency).get(1));

        click(rows, 1);
        // Clicking a model starts VideoDaSchedaProdotto with that model's video id and the brand
        // row as the element title.
        Intent video = shadowOf(models).getNextStartedActivity();
        assertEquals(VideoDaSchedaProdotto.class.getName(), video.getComponent().getClassName());
        assertEquals("vid00000003", video.getStringExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID));
        assertEquals("BRAND: Fiat", video.getStringExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE));

        ((Spinner) models.findViewById(R.id.spinnerPlaylist)).setSelection(0);
        // Selecting position 0, All brands, reloads the rows, and the wait expects four models
        // across all brands.
        until(() -> rows.getAdapter().getCount() == 4);
    }

    /** The older start with the extras a push brings. */
    private static ManagePushNotification openPush(String type, String idKey, String id) {
        // Puts the push extras on a SplashScreen intent: the title, the TYPE_NOTIFICATION kind,
        // and the id under idKey.
        Intent push = new Intent(MyBradavelApplication.get(), SplashScreen.class)
                .putExtra("title", "Have a look").putExtra("TYPE_NOTIFICATION", type).putExtra(idKey, id);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, push).setup().get();
        // Three seconds of looper time pass the splash delay; the splash then starts MainActivity,
        // which in turn starts ManagePushNotification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        return open(ManagePushNotification.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewsPushShowsTheNewsWithItsFiles() throws Exception {
        ManagePushNotification push = openPush("news", "ID_NEWS", "10");
        // The detail is fetched from the server, so the wait is for a non-empty title.
        until(() -> text(push, R.id.txtTitoloSchedaNews).length() > 0);

        assertEquals("New key cutting machine presented", text(push, R.id.txtTitoloSchedaNews));
        assertEquals("10/06/2024  -  Products", text(push, R.id.txtDataCategoriaNews));
        LinearLayout files = push.findViewById(R.id.container_pdf);
        // The first file's label is at child index 1 of container_pdf.
        assertEquals("Brochure", ((TextView) files.getChildAt(1)).getText().toString());
    }

    @Test
    public void anEventPushShowsPlaceAndLink() throws Exception {
        ManagePushNotification push = openPush("event", "ID_EVENT", "20");
        until(() -> text(push, R.id.txtTitoloSchedaNews).length() > 0);

        assertEquals("Security fair Milan", text(push, R.id.txtTitoloSchedaNews));
        // For an event, the date line shows the start and end dates instead of date and category.
        assertEquals("01/01/2030  -  04/01/2030", text(push, R.id.txtDataCategoriaNews));
        assertEquals("Italy", text(push, R.id.txtNationEvento));
        // The link row is visible and holds the event's URL on the local server, ending in its id
        // 20.
        assertEquals(View.VISIBLE, push.findViewById(R.id.layoutLinkEvento).getVisibility());
        assertEquals("http://localhost:8088/events/20", text(push, R.id.txtLinkEvento));
    }

    @Test
    public void aPushOfANewsNoLongerThereSaysSoAndCloses() throws Exception {
        ManagePushNotification push = openPush("news", "ID_NEWS", "999");
        // Id 999 is not in the server's data. A ProgressDialog is also an AlertDialog, so the wait
        // skips it until the message alert appears.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(push.getString(R.string.wrongPushNewsId), shadowOf(alert).getMessage().toString());
        // Confirming the alert finishes the push screen once the looper has run the click.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
    }
}

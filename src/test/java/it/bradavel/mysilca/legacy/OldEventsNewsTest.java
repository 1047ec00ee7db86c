/*
 * Drives the older events and news screens under Robolectric against StubServer, signed in as a
 * fixed user. Each events test starts with startFromTheSplash, which idles the main looper past
 * the splash delay and builds the MainActivity the splash launched. From there, open checks each
 * started intent's target and builds that activity, so a test moves from screen to screen by
 * reading the last started intent. The Calendars provider keeps the last insert in a static field,
 * which the calendar test reads back. The news test builds its News from StubServer's JSON and
 * hands it straight to SchedaNews rather than going through a list.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.TestSupport.text;
import static it.bradavel.mysilca.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ActivityGallery;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.SchedaEvento;
import it.bradavel.mysilca.activities.SchedaNews;
import it.bradavel.mysilca.activities.SplashScreen;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.fragments.ListaEventi;
import it.bradavel.mysilca.jsonmodel.NewsModel;
import it.bradavel.mysilca.model.News;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import stubserver.StubServer;

/**
 * The older program's events and news: the drawer's events section (upcoming events by continent,
 * from the stand-in server) and the event sheet with its calendar, map, link, gallery and video;
 * the news sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OldEventsNewsTest {

    /**
     * Set in signedIn; used to grant the calendar permission on the application's shadow and to
     * resolve the web-service URL string.
     */
    private MyBradavelApplication app;

    @Before
    public void signedIn() throws Exception {
        app = MyBradavelApplication.get();
        // The server is started before the sign-in so every request made during the test reaches
        // it on the default port.
        StubServer.start(StubServer.DEFAULT_PORT);
        // as LoginIniziale stores a sign-in, with the intro tutorial turned off
        User.login("mario.rossi@example.com", "Password1", true);
        User.ekcLogin("101", "Mario", "Rossi", "IT");
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();
    }

    @After
    public void stop() {
        // Stopping after each test lets the next test's start bind the same port again.
        StubServer.stop();
    }

    /** The older start: the splash, after its 3 seconds, opens the main screen. */
    static MainActivity startFromTheSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash only schedules the main screen; idling the main looper for 3 seconds runs
        // that delayed work, so getNextStartedActivity then holds the intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Fails the test if the screen started nothing or started a different activity than expected.
     * Otherwise it builds and fully sets up the named activity with that intent, so its extras
     * reach onCreate.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads one TextView from every row by asking the adapter for a fresh row view (convertView
     * null) at each position, so it reads what the adapter would render, not what is on screen. A
     * row without that id ends in a NullPointerException.
     */
    static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return texts;
    }

    /**
     * Position 2 of the drawer opens the events section. The test waits first for ListaEventi to
     * take the frame container and then for its list to get a non-empty adapter, since the events
     * are filled in after the fragment shows.
     */
    private static ListView openEvents(MainActivity main) throws Exception {
        click(main.findViewById(R.id.list_slidermenu), 2);
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ListaEventi);
        ListaEventi events = (ListaEventi) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ListView list = events.getView().findViewById(R.id.listNewsEvento);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds the options menu on a fresh RoboMenu the way the activity would, so each call
     * reflects the visibility decided at that moment; the calendar test calls it twice to see the
     * add item hidden after the insert.
     */
    private static Menu menuOf(Activity a) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void theEventsSectionListsTheUpcomingEventsAndOpensOne() throws Exception {
        MainActivity main = startFromTheSplash();
        ListView list = openEvents(main);

        // Both served events appear in this order. Row 0's date line reads start - end as
        // day/month/year, which matches the three-day span checked in the calendar test.
        assertEquals(Arrays.asList("Security fair Milan", "Locksmith expo Las Vegas"), texts(list, R.id.txtTitoloEventoNews));
        assertEquals("01/01/2030 - 04/01/2030", texts(list, R.id.txtDataCategEventoNews).get(0));

        // Row 1 must open SchedaEvento for that row's event; the sheet joins the dates with a
        // wider separator than the list row uses.
        click(list, 1);
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Locksmith expo Las Vegas", text(event, R.id.txtTitoloSchedaNews));
        assertEquals("01/02/2030  -  03/02/2030", text(event, R.id.txtDataCategoriaNews));
        assertEquals("USA", text(event, R.id.txtNationEvento));
        assertEquals("Las Vegas", text(event, R.id.txtLocalityEvento));
    }

    @Test
    public void aContinentShowsItsOwnEventsAndTheClickOpensTheOneShown() throws Exception {
        MainActivity main = startFromTheSplash();
        ListView list = openEvents(main);
        Spinner continents = main.findViewById(R.id.spinnerNewsEvento);
        TextView none = main.findViewById(R.id.txtNoItem);
        // Index 3 of the continent spinner, Asia, has no served event, so the list empties; index
        // 2 leaves only the Las Vegas event.
        assertEquals("Asia", continents.getAdapter().getItem(3));

        continents.setSelection(3);
        // Each selection reloads the list. The empty-state text must show when no row remains and
        // hide again once one does.
        until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, none.getVisibility());

        continents.setSelection(2);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
        // Position 0 of the filtered list must open the event shown there, not the first event of
        // the full list.
        click(list, 0);
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Locksmith expo Las Vegas", text(event, R.id.txtTitoloSchedaNews));
    }

    /** The device's calendar, with one calendar, keeping what is inserted. */
    public static class Calendars extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. It holds the values of
         * the last insert, is null until an insert happens, and is never reset between tests.
         */
        static ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns the same single calendar, id 7 named Work, whatever the
            // projection or selection, which is why the insert is expected to carry CALENDAR_ID 7.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "calendar_displayName"});
            c.addRow(new Object[]{7, "Work"});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Returns a row URI ending in 1, so the caller sees a successful insert.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theEventSheetAddsToTheCalendarAndOpensMapLinkAndGallery() throws Exception {
        MainActivity main = startFromTheSplash();
        click(openEvents(main), 0);
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());
        Menu menu = menuOf(event);
        // Before any insert, event 0, which has a place, shows both the add-to-calendar item and
        // the map item.
        assertTrue(menu.findItem(R.id.add_events_calendar).isVisible());
        assertTrue(menu.findItem(R.id.go_to_maps).isVisible());

        // Registers Calendars under the calendar authority and grants WRITE_CALENDAR, so the menu
        // click inserts directly instead of asking for the permission as the next test sees.
        Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        shadowOf(event).clickMenuItem(R.id.add_events_calendar);
        assertEquals("Security fair Milan", Calendars.inserted.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Milano", Calendars.inserted.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(7, (int) Calendars.inserted.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        // Event 0 runs from 01/01/2030 to 04/01/2030, so end minus start is 3 × 86400000 ms =
        // 259200000 ms.
        assertEquals(3 * 86400000L, Calendars.inserted.getAsLong(CalendarContract.Events.DTEND)
                - Calendars.inserted.getAsLong(CalendarContract.Events.DTSTART));
        // After the insert, a freshly built menu hides the add item.
        assertFalse(menuOf(event).findItem(R.id.add_events_calendar).isVisible());

        shadowOf(event).clickMenuItem(R.id.go_to_maps);
        Intent maps = shadowOf(event).getNextStartedActivity();
        // The map intent carries the event's coordinates with its place name as the query, and is
        // aimed at the Google Maps package.
        assertEquals("geo:45.4781,9.1005?q=Milano", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        TextView link = event.findViewById(R.id.txtLinkEvento);
        assertEquals(View.VISIBLE, event.findViewById(R.id.layoutLinkEvento).getVisibility());
        link.performClick();
        // The link opens the event's own page on StubServer's port 8088.
        assertEquals("http://localhost:8088/events/20", shadowOf(event).getNextStartedActivity().getDataString());

        event.findViewById(R.id.img_gallery).performClick();
        ActivityGallery gallery = open(ActivityGallery.class, shadowOf(event).getNextStartedActivity());
        // The gallery receives the event's images as a parcelable list under list_gallery, plus
        // the event title under INTENT_TITLE.
        ArrayList<GalleryModel> images = gallery.getIntent().getParcelableArrayListExtra("list_gallery");
        assertEquals("http://localhost:8088/media/gallery1.png", images.get(0).url);
        assertEquals("Security fair Milan", gallery.getIntent().getStringExtra("INTENT_TITLE"));
    }

    @Test
    public void anEventWithoutPlaceOrLinkHidesTheMapAndLinkAndAsksForTheCalendarPermission() throws Exception {
        MainActivity main = startFromTheSplash();
        click(openEvents(main), 1);
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());

        // Event 1 has no map data, no link and no video, so all three controls stay hidden. With
        // no calendar permission granted, the add item requests the permission under the sheet's
        // own request code instead of inserting.
        assertFalse(menuOf(event).findItem(R.id.go_to_maps).isVisible());
        assertEquals(View.GONE, event.findViewById(R.id.layoutLinkEvento).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.img_video).getVisibility());

        shadowOf(event).clickMenuItem(R.id.add_events_calendar);
        assertEquals(SchedaEvento.REQUEST_CODE_CALENDAR, shadowOf(event).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theNewsSheetShowsDateCategoryVideoAndGallery() throws Exception {
        // Reads news 10 in English straight from the server's JSON, then builds the News by hand
        // with the category name Products, which the sheet shows after the date.
        String json = WebContentsRetriever.getPageStringContent(app.getString(R.string.urlWsWithVersioning) + "news/getNewsById?id=10&lang=en");
        NewsModel n = new Gson().fromJson(json, NewsModel.class);
        News news = new News(n.category_id, "Products", n.id, n.publish_date_formatted, n.publish_date_timestamp, n.title, n.content,
                n.thumb_image, n.big_image, n.files, n.gallery, n.youtube_code);
        // A bare activity serves as the caller, so the intent from SchedaNews.start can be read
        // back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SchedaNews.start(caller, news);
        SchedaNews sheet = open(SchedaNews.class, shadowOf(caller).getNextStartedActivity());

        assertEquals("New key cutting machine presented", text(sheet, R.id.txtTitoloSchedaNews));
        // Date and category are joined by two spaces, a dash and two spaces.
        assertEquals("10/06/2024  -  Products", text(sheet, R.id.txtDataCategoriaNews));
        sheet.findViewById(R.id.img_video).performClick();
        // The video icon starts VideoDaSchedaProdotto with the news item's youtube_code as the
        // video id; the gallery then receives both images of news 10.
        Intent video = shadowOf(sheet).getNextStartedActivity();
        assertEquals(VideoDaSchedaProdotto.class.getName(), video.getComponent().getClassName());
        assertEquals("vid00000001", video.getStringExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID));
        sheet.findViewById(R.id.img_gallery).performClick();
        ActivityGallery gallery = open(ActivityGallery.class, shadowOf(sheet).getNextStartedActivity());
        assertEquals(2, ((ArrayList<?>) gallery.getIntent().getParcelableArrayListExtra("list_gallery")).size());
    }
}

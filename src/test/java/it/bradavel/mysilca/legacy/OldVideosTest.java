/*
 * Drives the older video screens under Robolectric against StubServer, signed in as in the events
 * tests, and reuses their startFromTheSplash, open and texts helpers. Tests choose drawer entries
 * by position (3, 4, 8 and 9), wait for lists to fill with filled or until, and follow the started
 * intents to the next screen. Along the way they check titles and the video id handed to
 * SchedaVideo. The last test skips the drawer: it fetches a playlist's items from the server's
 * youtube/v3 playlistItems path, adds a snippet title, and passes the JSON whole as one intent
 * extra.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.TestSupport.filled;
import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.open;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.startFromTheSplash;
import static it.bradavel.mysilca.legacy.OldEventsNewsTest.texts;
import static it.bradavel.mysilca.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.HelpdeskTutorials;
import it.bradavel.mysilca.activities.ListaPlaylistCategoriaSelezionata;
import it.bradavel.mysilca.activities.ListaTutorialsAir4;
import it.bradavel.mysilca.activities.ListaTutorialsProdotto;
import it.bradavel.mysilca.activities.ListaVideoPlaylistSelezionata;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.SchedaVideo;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The older program's videos: the video list with its playlists and categories, the playlists of
 * the channel, the remote and helpdesk tutorials by brand, a playlist handed whole, the video sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVideosTest {

    /**
     * Used only to read the server URL string in the playlist test.
     */
    private MyBradavelApplication app;

    @Before
    public void signedIn() throws Exception {
        app = MyBradavelApplication.get();
        // As in the events tests, the server starts before the sign-in and is stopped after each
        // test, so the fixed port is free for the next one.
        StubServer.start(StubServer.DEFAULT_PORT);
        User.login("mario.rossi@example.com", "Password1", true);
        User.ekcLogin("101", "Mario", "Rossi", "IT");
        MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Spinner entries are turned into strings with String.valueOf, in adapter order, so a null
     * item reads as "null" instead of failing.
     */
    private static List<String> items(SpinnerAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    /**
     * Every video row shows its title in txtTitoloVideo.
     */
    private static List<String> videoTitles(ListView list) {
        return texts(list, R.id.txtTitoloVideo);
    }

    @Test
    public void theVideosSectionOpensAPlaylistAndItsVideo() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 3);
        // Drawer entry 3 fills listViewProdotti with two rows. Row 0 opens a playlist screen and
        // row 1 a category screen, as the next test shows.
        ListView sections = filled(main, R.id.listViewProdotti);
        assertEquals(Arrays.asList("Getting started", "Machine care"), texts(sections, R.id.txtNomeProdotto));

        click(sections, 0);
        ListaTutorialsProdotto playlist = open(ListaTutorialsProdotto.class, shadowOf(main).getNextStartedActivity());
        ListView videos = filled(playlist, R.id.listPlaylist);
        assertEquals(Arrays.asList("Cutting a key", "Setting the jaws"), videoTitles(videos));

        // Row 1 of the playlist must hand SchedaVideo its own id, and the sheet shows that video's
        // title and description.
        click(videos, 1);
        SchedaVideo video = open(SchedaVideo.class, shadowOf(playlist).getNextStartedActivity());
        assertEquals("vid00000003", video.getIntent().getStringExtra(SchedaVideo.EXTRA_VIDEO_ID));
        assertEquals("Setting the jaws", ((TextView) video.findViewById(R.id.txtTitoloVideo)).getText().toString());
        assertEquals("How to set the jaws", ((TextView) video.findViewById(R.id.txtDescrizioneVideo)).getText().toString());
    }

    @Test
    public void aCategoryListsItsPlaylists() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 3);
        click(filled(main, R.id.listViewProdotti), 1);

        ListaPlaylistCategoriaSelezionata category = open(ListaPlaylistCategoriaSelezionata.class, shadowOf(main).getNextStartedActivity());
        ListView playlists = filled(category, R.id.listViewProdotti);
        // The category holds one playlist. Clicking it hands ListaTutorialsProdotto that
        // playlist's video ids as a string list plus its title, not a playlist id.
        assertEquals(Arrays.asList("Maintenance"), texts(playlists, R.id.txtNomeProdotto));
        click(playlists, 0);
        Intent tutorials = shadowOf(category).getNextStartedActivity();
        assertEquals(ListaTutorialsProdotto.class.getName(), tutorials.getComponent().getClassName());
        assertEquals(Arrays.asList("vid00000004", "vid00000005"), tutorials.getStringArrayListExtra("LIST_VIDEO"));
        assertEquals("Maintenance", tutorials.getStringExtra("title"));
    }

    @Test
    public void thePlaylistsSectionShowsEachPlaylistAndAllVideos() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 4);
        // The spinner exists only once the section's fragment is in place, so the wait checks for
        // the view first and then for its adapter.
        until(() -> main.findViewById(R.id.spinnerPlaylist) != null && ((Spinner) main.findViewById(R.id.spinnerPlaylist)).getAdapter() != null);
        Spinner playlists = main.findViewById(R.id.spinnerPlaylist);
        // One entry per playlist by name, followed by a last entry for all videos.
        assertEquals(Arrays.asList("Getting started", "Maintenance", "All videos"), items(playlists.getAdapter()));

        ListView videos = main.findViewById(R.id.listPlaylist);
        playlists.setSelection(1);
        // Getting started also has two videos, so the wait compares titles: a count of 2 alone
        // would not show that the selection switched to Maintenance.
        until(() -> videos.getAdapter() != null && videoTitles(videos).equals(Arrays.asList("Cleaning the cutter", "Changing the brush")));
        playlists.setSelection(2);
        // All videos lists four, two from each playlist; row 3 is the last one, vid00000005.
        until(() -> videos.getAdapter().getCount() == 4);
        click(videos, 3);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedaVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("vid00000005", video.getStringExtra(SchedaVideo.EXTRA_VIDEO_ID));
    }

    @Test
    public void theRemoteTutorialsShowEveryVideoOrABrandsOwn() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 8);
        ListaTutorialsAir4 tutorials = open(ListaTutorialsAir4.class, shadowOf(main).getNextStartedActivity());
        Spinner brands = tutorials.findViewById(R.id.spinnerPlaylist);
        until(() -> brands.getAdapter() != null);
        // Index 0 shows every remote tutorial, three in all, followed by one entry per brand.
        assertEquals(Arrays.asList("All videos", "Futura", "Bravo"), items(brands.getAdapter()));
        ListView videos = filled(tutorials, R.id.listPlaylist);
        assertEquals(3, videos.getAdapter().getCount());

        // Index 2, Bravo, narrows the list to its single video, which opens with id vid00000004.
        brands.setSelection(2);
        until(() -> videos.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Cleaning the cutter"), videoTitles(videos));
        click(videos, 0);
        assertEquals("vid00000004", shadowOf(tutorials).getNextStartedActivity().getStringExtra(SchedaVideo.EXTRA_VIDEO_ID));
    }

    @Test
    public void theHelpdeskTutorialsAreGroupedByBrand() throws Exception {
        MainActivity main = startFromTheSplash();
        click(main.findViewById(R.id.list_slidermenu), 9);
        HelpdeskTutorials tutorials = open(HelpdeskTutorials.class, shadowOf(main).getNextStartedActivity());
        Spinner brands = tutorials.findViewById(R.id.spinnerPlaylist);
        until(() -> brands.getAdapter() != null);
        assertEquals(Arrays.asList("All videos", "Futura", "Matrix Pro"), items(brands.getAdapter()));

        ListView videos = filled(tutorials, R.id.listPlaylist);
        // Unfiltered, the helpdesk list holds two videos; Matrix Pro at index 2 keeps only
        // Changing the brush.
        assertEquals(Arrays.asList("Cleaning the cutter", "Changing the brush"), videoTitles(videos));
        brands.setSelection(2);
        until(() -> videos.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Changing the brush"), videoTitles(videos));
    }

    @Test
    public void aPlaylistHandedWholeListsItsVideos() throws Exception {
        // Fetches playlist 1's items from the server, then adds a snippet whose title the screen
        // puts in its action bar.
        String items = WebContentsRetriever.getPageStringContent(app.getString(R.string.urlServer)
                + "youtube/v3/playlistItems?part=id%2Csnippet&maxResults=50&playlistId=1");
        JsonObject playlist = JsonParser.parseString(items).getAsJsonObject();
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", "Getting started");
        playlist.add("snippet", snippet);

        // The whole playlist travels as one string extra under JSON_PLAYLIST; the screen builds
        // its list from that string.
        ListaVideoPlaylistSelezionata screen = Robolectric.buildActivity(ListaVideoPlaylistSelezionata.class,
                new Intent(app, ListaVideoPlaylistSelezionata.class).putExtra("JSON_PLAYLIST", playlist.toString())).setup().get();

        assertEquals("Getting started", screen.getSupportActionBar().getTitle().toString());
        ListView videos = filled(screen, R.id.listPlaylist);
        assertEquals(Arrays.asList("Cutting a key", "Setting the jaws"), videoTitles(videos));
        click(videos, 0);
        // Row 0 opens SchedaVideo with the first item's video id.
        assertEquals("vid00000002", shadowOf(screen).getNextStartedActivity().getStringExtra(SchedaVideo.EXTRA_VIDEO_ID));
    }
}

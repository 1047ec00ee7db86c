/*
 * Checks the tutorial list and detail screens under Robolectric, after filling the app database
 * the way the splash's sync does. Setup starts the StubServer and seeds the database on one worker
 * thread. It then blocks on each repository update stream, so every test begins with stored
 * tutorials. Helpers open the home, list and detail screens and wait with untilFramed until
 * asynchronously loaded rows are drawn before reading them. Tests then compare titles, view
 * counts, player video ids and the intents that clicks start. Tests marked sw600dp get
 * TutorialDetailTablet instead of TutorialDetail.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import static it.bradavel.mysilca.TestSupport.next;
import static it.bradavel.mysilca.TestSupport.row;
import static it.bradavel.mysilca.TestSupport.signIn;
import static it.bradavel.mysilca.TestSupport.start;
import static it.bradavel.mysilca.TestSupport.text;
import static it.bradavel.mysilca.TestSupport.untilFramed;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Tutorial videos for a signed-in user, from what the splash's sync stored from the stand-in
 * server: the list from the home's video button, the detail screen (phone or tablet) with the
 * stand-in's view count and the player, and the playlist rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * Account every signing-in test uses, always with the password "Password1".
     */
    private static final String EMAIL = "mario.rossi@example.com";

    /**
     * One thread keeps database work off the test's main thread and runs the submitted steps in
     * the order they were submitted; stop() shuts it down.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private MyBradavelApplication app;

    @Before
    public void syncAsTheSplashDoes() throws Exception {
        app = MyBradavelApplication.get();
        // The port comes from the app's own server URL resource, so the StubServer listens where
        // the app's requests go.
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        MyBradavelRevampRepository repository = app.getRepository();
        // The language is read once and used both for the stored device language and for every
        // update request, so stored and fetched content agree.
        String lang = Locale.getDefault().getLanguage();
        onIo(() -> {
            // Tables are cleared before seeding, so rows left by an earlier test in the same
            // process cannot change the counts the tests assert.
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.createTimestampsTable();
            repository.updateLanguageDevice(lang);
            return null;
        });
        // blockingFirst waits on the test thread for each stream's first emission, so news,
        // events, tutorials and home content are stored before any screen opens.
        repository.getNewsUpdates(lang).blockingFirst();
        repository.getEventsUpdates(lang).blockingFirst();
        repository.getTutorialsUpdates(lang).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
    }

    @After
    public void stop() {
        // Stopping the server frees the port for the next test's start; shutdownNow interrupts the
        // worker thread.
        StubServer.stop();
        io.shutdownNow();
    }

    // region helpers

    private <T> T onIo(Callable<T> work) throws Exception {
        // Blocks until the work ends; a failure inside it comes back wrapped in an
        // ExecutionException, which the callers declare.
        return io.submit(work).get();
    }

    /** The home's button for the tutorials, clicked; returns what it started. */
    private Intent clickVideoOnTheHome() {
        // setup() takes the home through create, start and resume before its buttons are searched.
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class).setup().get();
        String label = app.getString(R.string.drawer_label_tutorials);
        // The home buttons are filled asynchronously, so the click waits until one of them shows
        // the tutorials label; the button is then looked up again, because the lambda keeps no
        // result.
        untilFramed(() -> homeButton(main, label) != null);
        homeButton(main, label).performClick();
        // next returns the intent the click started, either the tutorial list or the login screen
        // when nobody is signed in.
        return next(main);
    }

    /**
     * Searches the three home slots by label rather than by id, returning the first slot whose
     * text equals it; it returns null when no slot is drawn yet or none matches.
     */
    private static View homeButton(Activity main, String label) {
        for (int id : new int[]{R.id.home_item_1, R.id.home_item_2, R.id.home_item_3}) {
            View item = main.findViewById(id);
            TextView text = item == null ? null : item.findViewById(R.id.text_home_item);
            if (text != null && label.contentEquals(text.getText()))
                return item;
        }
        return null;
    }

    /** The list once the app's queries have filled it. */
    private static TutorialsListActivityNew openList(Intent intent) {
        TutorialsListActivityNew list = start(TutorialsListActivityNew.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_list_playlist);
        // The list counts as open only once its adapter exists and holds at least one row, since
        // rows come from a database query.
        untilFramed(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The videos of the playlist row i, once they have arrived. */
    private static RecyclerView videosOfRow(RecyclerView rows, int i) {
        // Waits until every item of the nested playlist is attached as a child, so getChildAt
        // positions match adapter positions in the callers.
        untilFramed(() -> {
            RecyclerView videos = row(rows, i).findViewById(R.id.rv_playlist);
            return videos.getAdapter() != null && videos.getChildCount() == videos.getAdapter().getItemCount();
        });
        return row(rows, i).findViewById(R.id.rv_playlist);
    }

    /** The titles of the playlist rows (every row after the main video). */
    private static List<String> playlistTitles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        // Row 0 is the main video with its own layout, so titles start at row 1; with three rows
        // this gives two playlist titles.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rows, i).findViewById(R.id.title_playlist)).getText().toString());
        return out;
    }

    /**
     * Reads only attached children, so callers first wait until the child count equals the
     * adapter's item count.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static <A extends Activity> A detail(Class<A> type, Intent intent) {
        A detail = start(type, intent);
        // The detail fills its view count only when its data arrives; waiting for non-empty text
        // makes every following detail assertion read loaded data.
        untilFramed(() -> ((TextView) detail.findViewById(R.id.text_num_views)).getText().length() > 0);
        return detail;
    }

    private static YouTubePlayerFragment player(Activity a) {
        return (YouTubePlayerFragment) a.getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    /**
     * "INTENT_ID" is the key under which the screens here take the tutorial id, the same key the
     * click intents in the tests carry.
     */
    private static Intent intentFor(Class<?> type, int id) {
        return new Intent(MyBradavelApplication.get(), type).putExtra("INTENT_ID", id);
    }

    // endregion

    @Test
    public void theMainVideoOpensWithTheStandInsViewCountAndThePlayerGetsItsCode() {
        // Sign-in comes first, because without it the home's video button opens the login instead,
        // as the second test shows.
        signIn(EMAIL, "Password1");
        TutorialsListActivityNew list = openList(clickVideoOnTheHome());
        RecyclerView rows = list.findViewById(R.id.rv_list_playlist);
        assertEquals("Welcome", ((TextView) row(rows, 0).findViewById(R.id.title_main_video)).getText().toString());
        // Row 0 holds the main video; the other rows are the two playlists, in this order.
        assertEquals(Arrays.asList("Getting started", "Maintenance"), playlistTitles(rows));

        row(rows, 0).findViewById(R.id.img_main_video).performClick();
        TutorialDetail detail = detail(TutorialDetail.class, next(list));

        assertEquals("Welcome", text(detail, R.id.title_tutorial));
        assertEquals("Welcome.", text(detail, R.id.description));
        // The count and the localized label are joined by one space; for this video the text is
        // "15230 " followed by the label.
        assertEquals("15230 " + detail.getString(R.string.label_visualizzazioni), text(detail, R.id.text_num_views));
        // The player is given the video's code and the app's player key from resources.
        assertEquals("vid00000001", player(detail).getVideoId());
        assertEquals(detail.getString(R.string.youtube_player_key), player(detail).getDeveloperKey());
    }

    @Test
    public void drawerItemThreeOpensTheListAndWithoutSignInTheVideoButtonOpensTheLogin() {
        Intent video = clickVideoOnTheHome();
        // Before sign-in, the same button leads to ActivityLogin.
        assertEquals(ActivityLogin.class.getName(), video.getComponent().getClassName());

        signIn(EMAIL, "Password1");
        // A new home is built after sign-in, so it reads the signed-in state from the start.
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class).setup().get();
        main.findViewById(R.id.ly_menu_tutorials).performClick();
        TutorialsListActivityNew list = openList(next(main));
        // Three rows: the main video plus two playlists.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_list_playlist)).getAdapter().getItemCount());
    }

    @Test
    public void aPlaylistRowOpensItsVideoWhoseDetailListsThePlaylistAndOpensTheNextVideo() {
        signIn(EMAIL, "Password1");
        // Opened directly with id 0, without going through the home.
        TutorialsListActivityNew list = openList(intentFor(TutorialsListActivityNew.class, 0));
        RecyclerView rows = list.findViewById(R.id.rv_list_playlist);
        RecyclerView firstPlaylist = videosOfRow(rows, 1);
        assertEquals(Arrays.asList("Cutting a key", "Setting the jaws"), texts(firstPlaylist, R.id.title_tutorial));

        firstPlaylist.getChildAt(0).findViewById(R.id.img_tutorial).performClick();
        Intent opened = next(list);
        assertEquals(101, opened.getIntExtra("INTENT_ID", -1));
        // Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the intent
        // has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TutorialDetail detail = detail(TutorialDetail.class, opened);
        assertEquals("Cutting a key", text(detail, R.id.title_tutorial));
        assertEquals("8041 " + detail.getString(R.string.label_visualizzazioni), text(detail, R.id.text_num_views));
        assertEquals("vid00000002", player(detail).getVideoId());

        RecyclerView playlist = detail.findViewById(R.id.rv_playlist);
        // The detail's playlist section loads separately from the video itself, so the test waits
        // for its title and all its rows.
        untilFramed(() -> text(detail, R.id.title_playlist).length() > 0
                && playlist.getAdapter() != null && playlist.getChildCount() == playlist.getAdapter().getItemCount());
        assertEquals("Getting started", text(detail, R.id.title_playlist));
        assertEquals(Arrays.asList("Cutting a key", "Setting the jaws"), texts(playlist, R.id.title_tutorial));

        // The second video of the playlist opens another TutorialDetail with id 102, whose player
        // gets the next video's code.
        playlist.getChildAt(1).findViewById(R.id.img_tutorial).performClick();
        Intent nextVideo = next(detail);
        assertEquals(TutorialDetail.class.getName(), nextVideo.getComponent().getClassName());
        assertEquals(102, nextVideo.getIntExtra("INTENT_ID", -1));
        assertEquals("vid00000003", player(detail(TutorialDetail.class, nextVideo)).getVideoId());
    }

    @Test
    public void theMainVideoHasNoPlaylistSection() {
        signIn(EMAIL, "Password1");
        // Id 100 is the main video, the id the tablet test sees when row 0 is clicked; a main
        // video shows no playlist views.
        TutorialDetail detail = detail(TutorialDetail.class, intentFor(TutorialDetail.class, 100));
        assertEquals(View.GONE, detail.findViewById(R.id.title_playlist).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_playlist).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletVideosOpenTheTabletDetailWithViewsPlaylistAndPlayer() {
        signIn(EMAIL, "Password1");
        TutorialsListActivityNew list = openList(clickVideoOnTheHome());
        RecyclerView rows = list.findViewById(R.id.rv_list_playlist);
        row(rows, 0).findViewById(R.id.img_main_video).performClick();
        Intent main = next(list);
        // On a tablet the same click starts TutorialDetailTablet, still with the main video's id.
        assertEquals(TutorialDetailTablet.class.getName(), main.getComponent().getClassName());
        assertEquals(100, main.getIntExtra("INTENT_ID", -1));

        RecyclerView secondPlaylist = videosOfRow(rows, 2);
        // Second video of the second playlist, whose detail is checked below.
        secondPlaylist.getChildAt(1).findViewById(R.id.img_tutorial).performClick();
        TutorialDetailTablet detail = detail(TutorialDetailTablet.class, next(list));
        assertEquals("Changing the brush", text(detail, R.id.title_tutorial));
        assertEquals("Changing the brush.", text(detail, R.id.description));
        assertEquals("412 " + detail.getString(R.string.label_visualizzazioni), text(detail, R.id.text_num_views));
        assertEquals("vid00000005", player(detail).getVideoId());
        assertEquals(detail.getString(R.string.youtube_player_key), player(detail).getDeveloperKey());

        RecyclerView playlist = detail.findViewById(R.id.rv_playlist);
        untilFramed(() -> text(detail, R.id.title_playlist).length() > 0
                && playlist.getAdapter() != null && playlist.getChildCount() == playlist.getAdapter().getItemCount());
        assertEquals("Maintenance", text(detail, R.id.title_playlist));
        assertEquals(Arrays.asList("Cleaning the cutter", "Changing the brush"), texts(playlist, R.id.title_tutorial));
        // The first video of that playlist carries id 103.
        playlist.getChildAt(0).findViewById(R.id.img_tutorial).performClick();
        Intent nextVideo = next(detail);
        assertEquals(TutorialDetailTablet.class.getName(), nextVideo.getComponent().getClassName());
        assertEquals(103, nextVideo.getIntExtra("INTENT_ID", -1));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletThePlaylistOfAVideoIsShownWhenItsQueryEndsAfterTheScreenIsDrawn() {
        signIn(EMAIL, "Password1");
        // the database answers after the screen has been laid out, as on a busy device
        ExecutorService slowIo = Executors.newCachedThreadPool();
        // Calls to Schedulers.io() made from here on get a scheduler that runs each task on a
        // pooled thread after a 300 ms sleep. The handler is installed before the detail starts,
        // so its database queries finish after the screen is laid out.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(command -> slowIo.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt from shutdownNow drops the task instead of running it on a
                // torn-down test.
                return;
            }
            command.run();
        })));
        try {
            TutorialDetailTablet detail = detail(TutorialDetailTablet.class, intentFor(TutorialDetailTablet.class, 101));
            RecyclerView playlist = detail.findViewById(R.id.rv_playlist);
            untilFramed(() -> text(detail, R.id.title_playlist).length() > 0
                    && playlist.getAdapter() != null && playlist.getChildCount() == playlist.getAdapter().getItemCount());
            assertEquals("Getting started", text(detail, R.id.title_playlist));
            assertEquals(Arrays.asList("Cutting a key", "Setting the jaws"), texts(playlist, R.id.title_tutorial));
        } finally {
            // Reset in finally, so later tests get RxJava's default schedulers even when an
            // assertion fails; shutdownNow interrupts any task still sleeping.
            RxJavaPlugins.reset();
            slowIo.shutdownNow();
        }
    }
}

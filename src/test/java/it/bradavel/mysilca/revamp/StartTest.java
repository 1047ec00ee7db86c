/*
 * Starts the app as the launcher would, under Robolectric, and follows the splash into
 * MainActivityRevamp against StubServer. Each test begins with fresh singletons and no barcode
 * database. firstRun deletes the fixed-path file and links the helper's database path to it, so
 * both routes to that database meet at one file. run pumps the main looper and polls in real time
 * while the splash works in the background; settle then lets screen loads finish. The tests cover
 * the first sync, the server-down dialog, an incremental second start, the new-version dialog, the
 * double-back exit and the tablet layout.
 */
package it.bradavel.mysilca.revamp;

import static it.bradavel.mysilca.TestSupport.freshSingletons;
import static it.bradavel.mysilca.TestSupport.io;
import static it.bradavel.mysilca.TestSupport.serverDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.DbBarcodeHelper;
import it.bradavel.mysilca.revamp.features.menu.DrawerFragmentRevamp;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubData;
import stubserver.StubServer;

/**
 * The app's start from the launcher against the stand-in server: SplashScreen's sync, then the main screen with
 * the home menu and the server's slider pages; the Retry/Exit dialog when the server can't be reached; and a
 * second start, which asks only for what changed after the stored timestamps and keeps the barcode database.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The absolute path the barcode data lives at on a phone; tests check for this file and open
     * it directly.
     */
    private static final File BARCODE_DB = new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db");

    private Application app;

    @Before
    public void firstRun() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called again in stopServer, so each test's singletons are bracketed on both sides.
        freshSingletons();
        // a first run: no barcode database yet. On a phone the open helper's name is that file; here it is linked.
        BARCODE_DB.getParentFile().mkdirs();
        BARCODE_DB.delete();
        File helperPath = app.getDatabasePath("BradavelBarcode.db");
        helperPath.getParentFile().mkdirs();
        Files.deleteIfExists(helperPath.toPath());
        // createSymbolicLink fails if the link already exists, hence deleteIfExists first; the
        // target is absent at this point, so the link dangles until the app creates the file.
        Files.createSymbolicLink(helperPath.toPath(), BARCODE_DB.toPath());
    }

    @After
    public void stopServer() throws Exception {
        StubServer.stop();
        freshSingletons();
    }

    private Intent launcher() {
        // The package manager's launch intent; the first test checks that it names SplashScreen,
        // so start() uses the same entry as a launcher tap.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Runs the main looper while the splash works in the background, until it starts the next activity or shows
     * a dialog; returns the activity on screen then.
     */
    private Activity run(Activity current) throws Exception {
        // Gives up after 60 seconds of wall time and returns the current activity, so a stuck
        // splash fails on the caller's assertion instead of hanging the run.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Idling runs posted main-thread work, including results posted back from background
            // work; the sleep below lets those threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            // A started intent is checked first: its target class is looked up by name and built
            // with full setup, so its onCreate runs with that intent.
            if (next != null)
                return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog, such as Retry/Exit or the version notice, stops the loop with the
            // current activity returned.
            if (dialog != null && dialog.isShowing())
                return current;
            Thread.sleep(50);
        }
        return current;
    }

    /** Lets the screen's own database reads and image loads finish. */
    private static void settle() throws Exception {
        // 40 rounds of idle plus a 50 ms sleep take at least 40 × 50 = 2000 ms.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Activity start() throws Exception {
        return run(Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get());
    }

    @Test
    public void startFromTheLauncherEndsOnTheHomeWithTheServersSlidersAndSyncedNews() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        assertEquals(SplashScreen.class.getName(), launcher().getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
        Activity main = run(splash);
        settle();

        assertTrue(main instanceof MainActivityRevamp);
        // The splash finishes itself with its progress bar at 100.
        assertTrue(splash.isFinishing());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("Online catalogue", ((TextView) main.findViewById(R.id.home_item_1).findViewById(R.id.text_home_item)).getText().toString());
        assertEquals("Barcode ordering", ((TextView) main.findViewById(R.id.home_item_6).findViewById(R.id.text_home_item)).getText().toString());
        ViewPager slider = main.findViewById(R.id.viewPager);
        String lang = Locale.getDefault().getLanguage();
        // There is one slider page per HOME_SLIDERS entry the server holds for the device
        // language.
        assertEquals(StubServer.data().list(StubData.HOME_SLIDERS, lang).size(), slider.getAdapter().getCount());
        // the page's image came from the server through Glide (the placeholder is a shape)
        assertTrue(((ImageView) slider.findViewById(R.id.img_slider)).getDrawable() instanceof BitmapDrawable);
        // signed out, the drawer offers the login button
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_not_logged).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ly_logged).getVisibility());

        MyBradavelRevampRepository repository = MyBradavelApplication.get().getRepository();
        // The repository holds exactly as many news items as the server has for that language, and
        // the first start also created the barcode file and sent tracking batches.
        assertEquals(StubServer.data().list(StubData.NEWS, lang).size(), (int) io(() -> repository.getListNews().size()));
        assertTrue(BARCODE_DB.exists());
        assertFalse(StubServer.data().trackingBatches().isEmpty());
    }

    @Test
    public void startWithTheServerDownShowsRetryAndExitAndRetryGoesOnOnceItIsBack() throws Exception {
        StubServer.stop();
        // The socket from serverDown is closed before StubServer starts again on its default port.
        ServerSocket down = serverDown();

        Activity splash = start();

        assertTrue(splash instanceof SplashScreen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button reads Retry and the negative Exit, taken from the app's own strings.
        assertEquals(app.getString(R.string.splash_label_riprova), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.splash_label_esci), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        down.close();
        StubServer.start(StubServer.DEFAULT_PORT);
        // Retry, once the server is back, must carry the same splash on to the main screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run(splash) instanceof MainActivityRevamp);
    }

    @Test
    public void secondStartSendsTheStoredTimestampsAndKeepsTheBarcodeDatabase() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        assertTrue(start() instanceof MainActivityRevamp);
        MyBradavelRevampRepository repository = MyBradavelApplication.get().getRepository();
        // Records the news count, the first stored news timestamp and the id of the news row to
        // delete, all after the first start.
        int news = io(() -> repository.getListNews().size());
        int storedNewsTimestamp = io(() -> repository.getTimestamps().get(0).news);
        int removed = io(() -> repository.getListNews().get(0).id);
        // marks: a news row gone from the phone only, and an article only the phone's barcode database has
        AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM news WHERE id = ?",
                new Object[]{removed});
        // This row is written straight into the barcode file. If the second start rebuilt that
        // database, searchEAN would no longer find it.
        SQLiteDatabase barcode = SQLiteDatabase.openDatabase(BARCODE_DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        barcode.execSQL("INSERT INTO code (articolo, qt, EAN13) VALUES (?, ?, ?)", new Object[]{"XMARK1 ONLY HERE", 1, "8099999999999"});
        barcode.close();

        assertTrue(start() instanceof MainActivityRevamp);

        // with the stored timestamp the server sends no news again, so the one removed here stays removed
        assertEquals(news - 1, (int) io(() -> repository.getListNews().size()));
        // The stored news timestamp is unchanged after the second start.
        assertEquals(storedNewsTimestamp, (int) io(() -> repository.getTimestamps().get(0).news));
        assertNotNull(new DbBarcodeHelper(app).searchEAN("8099999999999"));
    }

    @Test
    public void aHigherBuildOnTheServerShowsTheNewVersionDialog() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        // The server advertises version 1.1, build 2, with a note; the dialog text is the version,
        // a blank line, then the note.
        StubServer.data().setAppVersion("1.1", "2", "Faster sync");

        start();
        settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.1\n\nFaster sync", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheMainScreen() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        Activity main = start();

        // The first back only shows the double-click toast; the second finishes the main screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.message_double_click_for_close), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void aTabletKeepsTheMenuInTheFixedPanel() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        Activity main = start();

        // The sw600dp landscape qualifiers make the app report a tablet. There is no drawer
        // layout: DrawerFragmentRevamp sits in the fixed container and still offers the login.
        assertTrue(MyBradavelApplication.get().isTablet());
        assertNull(main.findViewById(R.id.drawer_layout));
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.drawer_fragment_container_fixed)
                instanceof DrawerFragmentRevamp);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_not_logged).getVisibility());
    }
}

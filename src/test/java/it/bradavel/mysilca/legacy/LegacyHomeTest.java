/*
 * Checks the older home that MainActivity fetches from StubServer and saves as a home_*.json file
 * in the app's files directory. Tests wait with until for that file to appear, then click the
 * home's frame and inspect the Intent of the activity that was started. One test starts
 * MainActivity three times: with an unchanged server home the saved file stays byte for byte the
 * same, and after putLegacyHome changes the action type the file is rewritten and the click opens
 * a product sheet. A video home unpacks its zip into home/video_home.mp4, and the position is then
 * handed to the full-screen player and back.
 */
package it.bradavel.mysilca.legacy;

import static it.bradavel.mysilca.legacy.LegacyStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.Home_fullscreen;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.ManageHomeActions;
import it.bradavel.mysilca.activities.SchedaProdotto;
import it.bradavel.mysilca.fragments.Home;
import it.bradavel.mysilca.model.Prodotto;
import it.bradavel.mysilca.shared.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The older home: the hub fetches the home when it changed, shows it and its action (news, product), and
 * a video home comes as a zip that is unpacked for the home and its full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {

    /**
     * The app's files directory, where the home JSON and the unpacked video home are stored.
     */
    private File files;

    @Before
    public void signedIn() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        User.login("mario.rossi@example.com", "Password1", true);
        files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private File homeFile() {
        // Matches any home_*.json file. The result is null when there is none or when listFiles
        // fails. The order of listFiles is unspecified, so with several matches the pick would be
        // arbitrary.
        File[] homes = files.listFiles((dir, name) -> name.startsWith("home_") && name.endsWith(".json"));
        return homes == null || homes.length == 0 ? null : homes[0];
    }

    private static Home home(MainActivity main) {
        // Assumes the home fragment is the one shown in the frame container.
        return (Home) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void homeImageOpensItsNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> homeFile() != null);
        home(main).getView().findViewById(R.id.frameBeforeStartVideo).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageHomeActions.class.getName(), news.getComponent().getClassName());
        // TYPE 0 with ID "10" is how the home's action carries the news to open.
        assertEquals(0, news.getIntExtra("TYPE", -1));
        assertEquals("10", news.getStringExtra("ID"));

        Activity page = Robolectric.buildActivity(ManageHomeActions.class, news).setup().get();
        // The news page loads asynchronously, so the check waits for its title view to exist.
        until(() -> page.findViewById(R.id.txtTitoloSchedaNews) != null);
        assertEquals("New key cutting machine presented", ((TextView) page.findViewById(R.id.txtTitoloSchedaNews)).getText().toString());
    }

    @Test
    public void changedHomeIsFetchedAgainAndOpensItsProduct() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> homeFile() != null);
        String first = new String(Files.readAllBytes(homeFile().toPath()));
        // no change: the saved home stays as it is
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing observable changes when the home is unchanged, so a fixed wait gives any fetch
        // time to finish before the file is compared.
        Thread.sleep(1500);
        until(() -> true);
        assertEquals(first, new String(Files.readAllBytes(homeFile().toPath())));

        JsonObject home = JsonParser.parseString(first).getAsJsonObject();
        // Only the action type changes; everything else in the served home stays as it was saved.
        home.getAsJsonObject("element").getAsJsonObject("action").addProperty("type", "product");
        StubServer.data().putLegacyHome("en", home);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the rewritten file and the new activity's fragment view. A read failure
        // while the file is being replaced simply counts as not ready yet.
        until(() -> {
            try {
                return new String(Files.readAllBytes(homeFile().toPath())).contains("\"product\"") && home(main).getView() != null;
            } catch (Exception e) {
                return false;
            }
        });
        until(() -> true);
        home(main).getView().findViewById(R.id.frameBeforeStartVideo).performClick();
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedaProdotto.class.getName(), sheet.getComponent().getClassName());
        assertEquals("Futura", ((Prodotto) sheet.getParcelableExtra("SCHEDA_PRODOTTO")).getTitle());
    }

    @Test
    public void videoHomeIsUnpackedAndPlaysFullScreen() throws Exception {
        JsonObject home = JsonParser.parseString("{\"element\":{\"type\":\"video\",\"url_zip_video\":\"{base}media/home.zip\","
                + "\"list_url_placeholder\":{\"imagePathPhone\":\"\",\"imagePathTablet\":\"\"}}}").getAsJsonObject();
        StubServer.data().putLegacyHome("en", home);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = new File(files, "home/video_home.mp4");
        until(video::isFile);
        // After unpacking, the home directory holds exactly one entry, the video.
        assertTrue(new File(files, "home").list().length == 1);

        // The player receives the position it is given, here 1500.
        main.startFullScreenVideoActivity(1500);
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(Home_fullscreen.class.getName(), full.getComponent().getClassName());
        assertEquals(1500, full.getIntExtra("CURRENT_VIDEO_POSITION", 0));
        // A result carrying 4000 must replace the stored video position.
        shadowOf(main).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("CURRENT_VIDEO_POSITION", 4000));
        assertEquals(4000, main.getCurrentVideoPosition());
    }
}

package it.bradavel.mysilca.businessintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.revamp.SplashScreen;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The splash screen's upload of the closed sessions to the stand-in server, on the port of the
 * urlServer setting. Work on Schedulers.io runs on one thread of the test, which is drained together
 * with the main looper, so the start (update chain and upload) has finished when a test looks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingUploadTest {

    private int port;
    private ThreadPoolExecutor io;

    @Before
    public void setUp() {
        io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.urlServer)).getPort();
    }

    @After
    public void tearDown() {
        io.shutdownNow();
        StubServer.stop();
        RxJavaPlugins.reset();
    }

    /** A session with a screen and an event, closed as the app's start closes the last session. */
    private static String recordClosedSession() {
        Screen screen = TrackerBI.getInstance().trackScreenEnter("Home", null);
        TrackerBI.getInstance().trackChooseMenuHome("Barcode");
        TrackerBI.getInstance().trackScreenExit(screen);
        TrackerBI.getInstance().closeLastSession();
        return TrackerBI.getInstance().getJsonData();
    }

    private void startApp() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Work on each side may queue work on the other; a round with nothing queued on either
        // side ends it.
        for (int round = 0; round < 100; round++) {
            io.submit(() -> { }).get();
            if (io.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startUploadsTheClosedSessionsAndDeletesThem() throws Exception {
        StubServer.start(port);
        String sent = recordClosedSession();

        startApp();

        List<JsonElement> batches = StubServer.data().trackingBatches();
        assertEquals(1, batches.size());
        assertEquals(JsonParser.parseString(sent), batches.get(0));
        assertEquals(1, batches.get(0).getAsJsonArray().size());
        assertTrue(TrackerBI.getInstance().getAllSessions().isEmpty());
        assertTrue(TrackerBI.getInstance().getAllScreens().isEmpty());
        assertEquals("[]", TrackerBI.getInstance().getJsonData());
    }

    @Test
    public void withTheServerDownTheClosedSessionsStay() throws Exception {
        String sent = recordClosedSession();

        startApp();

        assertEquals(1, TrackerBI.getInstance().getAllClosedSessions().size());
        assertEquals(1, TrackerBI.getInstance().getAllScreens().size());
        assertEquals(sent, TrackerBI.getInstance().getJsonData());
    }
}

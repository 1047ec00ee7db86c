package it.bradavel.mysilca.revamp.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;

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
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The device's registration: at the app's first start Firebase makes the push token and starts the app's
 * token-refresh service, which registers the device with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        db = MyBradavelApplication.get().getDatabase();
        onIo(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            return null;
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
        io.shutdownNow();
    }

    @Test
    public void firstStartRegistersDeviceAndSignInBindsUserToIt() throws Exception {
        // the process start, as on a phone: Firebase's provider starts, then the service it asked for
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                .create().startCommand(0, 1);

        waitFor(() -> onIo(() -> db.mAppConfigurationDao().getConfiguration()) != null);
        Configuration config = onIo(() -> db.mAppConfigurationDao().getConfiguration());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), config.tokenFirebase);
        assertEquals(config.tokenFirebase, StubServer.data().device(config.idDevice).get("token").getAsString());
        assertEquals(Locale.getDefault().getLanguage(), config.langDevice);

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Password1");
        login.findViewById(R.id.ly_accedi).performClick();

        waitFor(() -> StubServer.data().device(config.idDevice).has("user"));
        assertEquals("101", StubServer.data().device(config.idDevice).getAsJsonObject("user").get("id_ekc").getAsString());
        assertEquals(config.tokenFirebase, StubServer.data().device(config.idDevice).get("token").getAsString());
        // the sign-in ends in this test: Glide completes its image load only on the main looper, which the next test starts empty
        waitFor(login::isFinishing);
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /** Runs the main looper until the condition holds, while the app's io work goes on. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

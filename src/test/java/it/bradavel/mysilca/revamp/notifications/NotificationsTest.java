/*
 * Checks push notification handling under Robolectric against the StubServer. A launch intent that
 * carries a notification's JSON goes from splash to main to NotificationDetail, and the detail's
 * open button picks its target screen from the notification's extra type. After sign-in, the
 * stored list holds only the server's notifications with their read state. Setup resets the app's
 * singletons, links the barcode database and leaves one configuration row. Database calls go
 * through a single worker thread via onIo, and waitFor drives the main looper while the app's
 * background work completes. signedIn builds the account from the server's login reply without the
 * login screen.
 */
package it.bradavel.mysilca.revamp.notifications;

import static it.bradavel.mysilca.TestSupport.freshSingletons;
import static it.bradavel.mysilca.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.SplashScreen;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.database.entity.Notification;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaEvento;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.products.ProductActivity;
import it.bradavel.mysilca.revamp.model.CustomNotification;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Notifications against the stand-in server (stubs/server/data/notifications.json): a tapped push
 * notification from the app's start to its detail, the item the detail opens, and the list the
 * sign-in stores.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Mario's unread notification about news 12, as a push message carries it. */
    private static final String NEWS = "{\"id\":1,\"title\":\"New catalogue\",\"short\":\"The 2024 catalogue is out\","
            + "\"text\":\"Browse the 2024 catalogue in the app.\",\"sent\":1717000000,\"read\":0,\"delete\":0,\"type\":1,"
            + "\"extra\":{\"id_item\":12,\"type\":1}}";

    /**
     * One worker thread, so database calls leave the main thread and run in submission order.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Application app;
    private AppDatabase db;

    /** A fresh process: empty tables but the device's configuration row. */
    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // Runs before the database is taken from the application below.
        freshSingletons();
        // On a phone the barcode helper's name is the file the splash unpacks; here it is linked to it.
        File helperPath = app.getDatabasePath("BradavelBarcode.db");
        // The databases directory may not exist yet in a fresh environment.
        helperPath.getParentFile().mkdirs();
        // createSymbolicLink fails when the path already exists, as after an earlier test;
        // deleteIfExists removes the link itself, not its target.
        Files.deleteIfExists(helperPath.toPath());
        Files.createSymbolicLink(helperPath.toPath(), new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db").toPath());
        db = MyBradavelApplication.get().getDatabase();
        onIo(() -> {
            db.clearAllTables();
            // Clearing first and then inserting leaves exactly one configuration row.
            db.mAppConfigurationDao().insertConfiguration(new Configuration("token-of-this-phone", 7, "it"));
            return null;
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
        io.shutdownNow();
    }

    @Test
    public void launchWithNotificationEndsOnItsDetailAndServerRecordsItRead() throws Exception {
        // The account exists before the splash runs, so the whole launch sees a signed-in user.
        signedIn("mario.rossi@example.com", "Password1");
        // The package manager's launch intent is the one a tapped notification starts; the
        // notification travels as raw JSON under "notification".
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("notification", NEWS);

        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // A one-element array lets the waiting lambda keep the intent it found; the splash starts
        // its next screen only after its own work.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivityRevamp.class.getName(), next[0].getComponent().getClassName());
        // The home is built from the splash's intent, which carries the notification on, and it
        // starts the detail during setup, so no waiting is needed.
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class, next[0]).setup().get();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), detailIntent.getComponent().getClassName());
        NotificationDetail detail = Robolectric.buildActivity(NotificationDetail.class, detailIntent).setup().get();

        assertEquals("New catalogue", text(detail, R.id.txt_notification_title));
        assertEquals("Browse the 2024 catalogue in the app.", text(detail, R.id.txt_notification_text));
        // 101 is this user's id on the server; the server's read flag for notification 1 must
        // become 1, and then the local row too.
        waitFor(() -> serverRead(101, 1) == 1);
        waitFor(() -> stored(1).read != 0);
        // the other notification keeps its state
        assertEquals(1, serverRead(101, 2));
    }

    @Test
    public void detailOpensTheNewsOrTheEventItNames() throws Exception {
        // NEWS has extra type 1, so the button opens SchedaNews with the extra's id_item, 12, as
        // id_news.
        NotificationDetail news = detail(NEWS);
        assertEquals(View.VISIBLE, news.findViewById(R.id.btn_open_notification).getVisibility());
        news.findViewById(R.id.btn_open_notification).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(SchedaNews.class.getName(), opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("id_news", -1));

        // Extra type 2 opens SchedaEvento with id_item 20 as id_event.
        NotificationDetail event = detail("{\"id\":2,\"title\":\"Fair in Milan\",\"text\":\"Come and see us.\",\"type\":2,"
                + "\"extra\":{\"id_item\":20,\"type\":2}}");
        event.findViewById(R.id.btn_open_notification).performClick();
        opened = shadowOf(event).getNextStartedActivity();
        assertEquals(SchedaEvento.class.getName(), opened.getComponent().getClassName());
        assertEquals(20, opened.getIntExtra("id_event", -1));
    }

    @Test
    public void productOpensOnlyForSignedInUser() throws Exception {
        String product = "{\"id\":4,\"title\":\"FUTURA PRO\",\"text\":\"A new firmware.\",\"type\":3,\"extra\":{\"id_item\":30,\"type\":3}}";
        // Type 3 is a product; with no account the click leads to ActivityLogin.
        NotificationDetail signedOut = detail(product);
        signedOut.findViewById(R.id.btn_open_notification).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // After another user signs in, the same notification opens ProductActivity with id 30.
        signedIn("hans.mueller@example.com", "Password3");
        NotificationDetail signedInDetail = detail(product);
        signedInDetail.findViewById(R.id.btn_open_notification).performClick();
        Intent opened = shadowOf(signedInDetail).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(30, opened.getIntExtra("INTENT_ID", -1));
    }

    @Test
    public void plainMessageHasNothingToOpen() throws Exception {
        // No type and no extra leave the open button hidden.
        NotificationDetail plain = detail("{\"id\":9,\"title\":\"Hello\",\"text\":\"Just a message.\"}");
        assertEquals("Just a message.", text(plain, R.id.txt_notification_text));
        assertEquals(View.GONE, plain.findViewById(R.id.btn_open_notification).getVisibility());

        // Type 7 has no target screen, so the button stays hidden even with an id_item.
        NotificationDetail unknownType = detail("{\"id\":10,\"title\":\"Hi\",\"text\":\"Other.\",\"type\":7,\"extra\":{\"id_item\":5}}");
        assertEquals(View.GONE, unknownType.findViewById(R.id.btn_open_notification).getVisibility());
    }

    @Test
    public void signInStoresTheUsersNotificationsWithTheirReadState() throws Exception {
        // one left by an earlier user
        onIo(() -> {
            // Row id 4 is absent from the list expected after sign-in, so the sign-in must drop
            // it.
            db.mNotificationsDao().insertNotification(new Notification(4, "FUTURA PRO", "", "", 1717800000, 0, 0, 3, 30));
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            return null;
        });
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent(app, ActivityLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Password1");
        // Sign-in goes through the real login screen; finishing marks the end of its flow.
        login.findViewById(R.id.ly_accedi).performClick();
        waitFor(login::isFinishing);

        // The comparison is on the exact string, so both the set and the order of stored ids
        // matter: only 2 then 1.
        waitFor(() -> storedIds().equals("[2, 1]"));
        // the withdrawn one (delete 1) is left out; the read state is the server's
        assertEquals(1, (int) onIo(() -> MyBradavelApplication.get().getRepository().getNumberOfNotificationNotRead()));
        // Notification 2 is stored as read and 1 as unread, matching the one unread count above.
        assertNotEquals(0, stored(2).read);
        assertEquals(0, stored(1).read);
    }

    // region helpers

    /** The account ActivityLogin makes, from the server's login answer for these credentials. */
    private void signedIn(String email, String password) {
        // The request parts mirror the login request: a "req" marker and the email and password
        // under "l" and "p".
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), email));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), password));
        Bundle userData = new Bundle();
        // The login call is made directly and blocks; its reply, as JSON, becomes the account's
        // "extra_data".
        userData.putString("extra_data", new Gson().toJson(MysilcaRevampNetworkDataSource.login(map).blockingFirst()));
        AccountManager.get(app).addAccountExplicitly(new Account(email, "it.bradavel.mysilca"), password, userData);
        // Called after the account exists, so the application's updateAccount sees it.
        MyBradavelApplication.get().updateAccount();
    }

    /** The detail screen as MainActivityRevamp starts it for a push message. */
    private NotificationDetail detail(String json) {
        Intent intent = new Intent(app, NotificationDetail.class);
        // The notification is parsed with Gson into the model the detail reads from
        // "NOTIFICATION_DATA".
        intent.putExtra("NOTIFICATION_DATA", new Gson().fromJson(json, CustomNotification.class));
        return Robolectric.buildActivity(NotificationDetail.class, intent).setup().get();
    }

    /** The read flag the server holds for this notification of the user. */
    private static int serverRead(int user, int id) {
        // Asks the server for the user's notifications and returns the read flag of the one with
        // this id, failing when the id is absent.
        for (CustomNotification n : MysilcaRevampNetworkDataSource.getNotifications(user, 0, 0).blockingFirst().getData().getNotifications())
            if (n.getId() == id)
                return n.getRead();
        throw new AssertionError("no notification " + id);
    }

    /**
     * Exceptions from onIo become AssertionErrors, so this helper can run inside BooleanSupplier
     * lambdas, which cannot throw checked exceptions.
     */
    private Notification stored(int id) {
        try {
            for (Notification n : onIo(() -> db.mNotificationsDao().getAllNotificationsFromDb()))
                if (n.id == id)
                    return n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("not stored: " + id);
    }

    private String storedIds() {
        try {
            List<Notification> list = onIo(() -> db.mNotificationsDao().getAllNotificationsFromDb());
            StringBuilder ids = new StringBuilder();
            for (Notification n : list)
                ids.append(ids.length() == 0 ? "" : ", ").append(n.id);
            return "[" + ids + "]";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /** Runs the main looper until the condition holds, while the app's io work goes on. */
    private static void waitFor(BooleanSupplier done) {
        // Each wait is bounded at 30000 ms.
        TestSupport.waitFor(done, 30000);
    }

    // endregion
}

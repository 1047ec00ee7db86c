/*
 * Exercises the profile screen end to end under Robolectric against a local StubServer. Each test
 * resets the app's singletons and tables, runs the splash until it hands over to the main screen,
 * puts an account into AccountManager, and opens the profile from the drawer's avatar. The helper
 * chain is startSignedIn, then signedIn, then profileScreen or openProfile. Database calls go
 * through the single io thread, and waitFor pumps the main looper while uploads, logouts and
 * sign-ins finish in the background. Picture tests feed bytes through the shadow content resolver,
 * then check both the server's stored image and the local profile_picture.jpg.
 */
package it.bradavel.mysilca.revamp.features.profile;

import static it.bradavel.mysilca.TestSupport.freshSingletons;
import static it.bradavel.mysilca.TestSupport.post;
import static it.bradavel.mysilca.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.TestSupport;
import it.bradavel.mysilca.TestSupport.PostRecordingWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.SplashScreen;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The profile reached from the drawer's avatar, against the stand-in server: log out, a new picture
 * (camera or gallery through it.pritavik.quickcamerapicker) and the profile page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class ProfileTest {

    /**
     * Opaque ARGB fill for test images; after a PNG round trip the centre pixel still equals it
     * exactly, which lets a decoded file be matched to the uploaded one.
     */
    private static final int BLUE = 0xFF1565C0;

    /**
     * One thread, so database calls run in the order submitted and off the main looper; tearDown
     * shuts it down.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Application app;
    private AppDatabase db;

    /** A fresh process: empty tables but the splash's timestamps and the device's configuration row. */
    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        freshSingletons();
        // the FileProvider keeps the roots it read, which here are folders of an earlier test
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection; emptying it makes the
        // provider read its roots again against this run's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // On a phone the barcode helper's name is the file the splash unpacks; here it is linked to it.
        File helperPath = app.getDatabasePath("BradavelBarcode.db");
        helperPath.getParentFile().mkdirs();
        // Files.createSymbolicLink throws FileAlreadyExistsException if a link from an earlier run
        // is still there, so any old one is removed first.
        Files.deleteIfExists(helperPath.toPath());
        Files.createSymbolicLink(helperPath.toPath(), new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db").toPath());
        // Fetched only after the link exists.
        db = MyBradavelApplication.get().getDatabase();
        // Blocking on the io thread makes setUp wait until the tables are ready before any test
        // starts.
        onIo(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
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
    public void logOutLeavesNoAccountAndDrawerOffersLogin() throws Exception {
        ActivityController<MainActivityRevamp> main = startSignedIn("mario.rossi@example.com", "Password1");
        // the user's notifications, as the sign-in stores them
        onIo(() -> MyBradavelApplication.get().getRepository().getNotifications(101).blockingFirst());
        // Seeing rows here is what makes the later emptiness check prove that logout deleted them.
        assertFalse(onIo(() -> db.mNotificationsDao().getAllNotificationsFromDb()).isEmpty());
        ProfileActivity profile = openProfile(main);
        assertEquals("Mario Rossi", text(profile, R.id.text_name_surname));
        assertEquals("mario.rossi@example.com", text(profile, R.id.text_email));

        profile.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the profile asynchronously; the wait pumps the looper until it does.
        waitFor(profile::isFinishing);
        // Restarting and resuming the main screen makes it read the login state again; idling runs
        // the work it posts, so the drawer's layouts are updated before they are checked.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Same account type that signedIn registers under.
        assertEquals(0, AccountManager.get(app).getAccountsByType("it.bradavel.mysilca").length);
        assertFalse(MyBradavelApplication.get().isLogged());
        assertEquals(View.GONE, main.get().findViewById(R.id.ly_logged).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_not_logged).getVisibility());
        main.get().findViewById(R.id.ly_accedi).performClick();
        // The drawer's login is started for a result, so it is read from the for-result queue.
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the user's tables went with the account
        assertTrue(onIo(() -> db.mNotificationsDao().getAllNotificationsFromDb()).isEmpty());
        assertTrue(onIo(() -> db.mBardesDao().getAllBardes()).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPictureIsTheServersAtNextSignIn() throws Exception {
        ProfileActivity profile = openProfile(startSignedIn("mario.rossi@example.com", "Password1"));
        // With the permission already granted, the tap opens the chooser straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        profile.findViewById(R.id.btn_change_picture).performClick();
        Intent chooser = chooserStarted(profile);
        // a gallery app hands back the picture the user picked
        Uri picked = Uri.parse("content://media/external/images/media/5");
        byte[] photo = png(BLUE);
        // Reads of this URI through the content resolver now return these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        // A result carrying a data URI is the gallery path, as opposed to the camera path, which
        // returns no data.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // Both the upload and the local copy must be done; comparing the length also waits until
        // the file is fully written.
        waitFor(() -> Arrays.equals(photo, StubServer.data().storedUserImage("101")) && pictureFile().length() == photo.length);
        assertArrayEquals(photo, Files.readAllBytes(pictureFile().toPath()));

        profile.findViewById(R.id.btn_logout).performClick();
        waitFor(profile::isFinishing);
        // Logout removes the local picture, so whatever exists after the next sign-in was fetched
        // again.
        assertFalse(pictureFile().exists());

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent(app, ActivityLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Password1");
        // Signs in through the real login screen, so the picture comes from its download and not
        // from signedIn.
        login.findViewById(R.id.ly_accedi).performClick();
        waitFor(login::isFinishing);
        byte[] saved = Files.readAllBytes(pictureFile().toPath());
        Bitmap shown = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // The file was deleted at logout, so a BLUE centre pixel shows that the server returned
        // the image uploaded earlier.
        assertEquals(BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cameraPhotoIsSentFromTheFileTheCameraWrote() throws Exception {
        // The controller is kept so the screen can be recreated below.
        ActivityController<ProfileActivity> screen = profileScreen(startSignedIn("hans.mueller@example.com", "Password3"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Gives ACTION_IMAGE_CAPTURE a resolving activity, so the chooser gets a camera entry in
        // EXTRA_INITIAL_INTENTS; without it cameraOutput throws.
        installCameraApp();

        screen.get().findViewById(R.id.btn_change_picture).performClick();
        Intent chooser = chooserStarted(screen.get());
        // Read before the recreate, while the original chooser intent is still at hand.
        Uri output = cameraOutput(chooser);
        // the screen is turned while the camera app is open
        ProfileActivity profile = screen.recreate().get();
        assertEquals("it.bradavel.mysilca.fileprovider", output.getAuthority());
        // the camera app writes its photo to the file behind that address, then answers with no data
        byte[] photo = png(BLUE);
        // This folder under the external cache is the provider root behind the output address;
        // writing here plays the camera app's part.
        Files.write(new File(app.getExternalCacheDir(), "pictures/quick_camera_picker.jpg").toPath(), photo);
        try (Cursor shared = app.getContentResolver().query(output, null, null, null, null)) {
            // The query proves the provider maps the address to that file: its SIZE column equals
            // the bytes written.
            assertTrue(shared.moveToFirst());
            assertEquals(photo.length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Robolectric can't close a provider's file descriptor here (java.io is not opened to it), so the
        // app's read of that address is served the same bytes
        shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photo));
        // Null data marks the camera path, so the app must read the photo from the output address.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, null);

        // This account's user id on the server is 103.
        waitFor(() -> Arrays.equals(photo, StubServer.data().storedUserImage("103")) && pictureFile().length() == photo.length);
        // the address the server gives is kept
        assertEquals(app.getString(R.string.urlServer) + "media/avatars/103",
                onIo(() -> db.mAppConfigurationDao().getConfiguration().urlAvatar));
    }

    @Test
    public void refusedPictureKeepsTheOldOneAndSaysSo() throws Exception {
        ProfileActivity profile = openProfile(startSignedIn("mario.rossi@example.com", "Password1"));
        // A second colour, so the old and new bytes differ.
        byte[] old = png(0xFF8C510A);
        Files.write(pictureFile().toPath(), old);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        profile.findViewById(R.id.btn_change_picture).performClick();
        Intent chooser = chooserStarted(profile);
        // an empty file: the server refuses it
        Uri picked = Uri.parse("content://media/external/images/media/6");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[0]));
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        // The refusal is reported through a dialog; the wait lasts until one is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.message_error_request),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(old, Files.readAllBytes(pictureFile().toPath()));
        // Nothing was stored for the user, and the old file above was left unchanged.
        assertNull(StubServer.data().storedUserImage("101"));
    }

    @Test
    public void cancelledChooserSendsNothing() throws Exception {
        ProfileActivity profile = openProfile(startSignedIn("mario.rossi@example.com", "Password1"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        profile.findViewById(R.id.btn_change_picture).performClick();
        Intent chooser = chooserStarted(profile);
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // The pause gives any upload that might have been started time to reach the server before
        // the checks; idling runs anything posted meanwhile.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(StubServer.data().storedUserImage("101"));
        assertFalse(pictureFile().exists());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chooserOpensOnlyOnceCameraIsAllowed() throws Exception {
        ProfileActivity profile = openProfile(startSignedIn("mario.rossi@example.com", "Password1"));
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);

        profile.findViewById(R.id.btn_change_picture).performClick();
        // Denied: no chooser yet, only a permission request.
        assertNull(chooserStarted(profile));
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(profile).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        // Fed back with the request code the activity used, so it treats this as its own request;
        // a denial still opens nothing.
        profile.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(chooserStarted(profile));

        profile.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(chooserStarted(profile));
    }

    @Test
    public void editOpensProfilePageSignedInWithTheAccount() throws Exception {
        ProfileActivity profile = openProfile(startSignedIn("mario.rossi@example.com", "Password1"));

        profile.findViewById(R.id.btn_edit_profile).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), started.getComponent().getClassName());
        // Built from the intent the profile started, so the page gets exactly the extras the
        // profile put in.
        EditProfile page = Robolectric.buildActivity(EditProfile.class, started).setup().get();

        // The shadow installed by @Config records the URL and form of postUrl instead of loading
        // them.
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.webview));
        assertTrue(web.postedUrl, web.postedUrl.startsWith(app.getString(R.string.urlServer) + "shop/profile/edit?"));
        String form = web.postedData;
        // Form-encoded, so the @ in the email becomes %40.
        assertEquals("login=mario.rossi%40example.com&password=Password1&app=yes", form);
        // Replaying the recorded form against the server shows that the credentials sign the page
        // in.
        assertTrue(post(web.postedUrl, form).contains("Signed in as Mario Rossi"));

        // the page saves a new surname; back on the profile the account is read anew
        assertTrue(post(web.postedUrl, form + "&action=save&surname=Bianchi&privacy=on").contains("saved"));
        // Even a cancelled return makes the profile read the account again; the wait lasts until
        // the new surname shows.
        shadowOf(profile).receiveResult(started, Activity.RESULT_CANCELED, null);
        waitFor(() -> "Mario Bianchi".equals(text(profile, R.id.text_name_surname)));
        assertEquals("Mario Bianchi", MyBradavelApplication.get().getInfoAccount().getNameSurname());
    }

    // region helpers

    /** The account ActivityLogin makes, from the server's login answer for these credentials. */
    private void signedIn(String email, String password) {
        // Sends the three text/plain parts that login expects: request name, email and password.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), email));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), password));
        Bundle userData = new Bundle();
        // The login answer is stored as JSON under extra_data in the account's user data.
        userData.putString("extra_data", new Gson().toJson(MysilcaRevampNetworkDataSource.login(map).blockingFirst()));
        AccountManager.get(app).addAccountExplicitly(new Account(email, "it.bradavel.mysilca"), password, userData);
        // Makes the application pick up the account that was just added.
        MyBradavelApplication.get().updateAccount();
    }

    /**
     * Launches the app as the launcher does and, once the splash has synced and handed over, signs the
     * user in (as the drawer's login would) and returns the main screen.
     */
    @Test
    public void logOutOfAnAccountWithoutPromotionsOffersBarcodeOrderingAgain() throws Exception {
        ActivityController<MainActivityRevamp> main = startSignedIn("john.smith@example.com", "Password5");
        // While this account is signed in, the barcode-ordering entry is hidden; after logout the
        // test expects it to be shown again.
        assertEquals(View.GONE, main.get().findViewById(R.id.ly_menu_barcode_ordering).getVisibility());
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.btn_logout).performClick();
        waitFor(profile::isFinishing);
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_menu_barcode_ordering).getVisibility());
    }

    private ActivityController<MainActivityRevamp> startSignedIn(String email, String password) throws Exception {
        // The package's launch intent leads to the splash, as a launcher tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it dequeued.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivityRevamp.class.getName(), next[0].getComponent().getClassName());
        // Signing in before the main screen is built means it is created in the logged-in state.
        signedIn(email, password);
        ActivityController<MainActivityRevamp> main = Robolectric.buildActivity(MainActivityRevamp.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the drawer's avatar and starts the screen it asks for. */
    private static ProfileActivity openProfile(ActivityController<MainActivityRevamp> main) {
        return profileScreen(main).get();
    }

    private static ActivityController<ProfileActivity> profileScreen(ActivityController<MainActivityRevamp> main) {
        // The avatar opens the profile only from the logged-in layout, so that layout must be
        // showing.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_logged).getVisibility());
        main.get().findViewById(R.id.ly_avatar).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping the main screen matches what happens once the profile covers it.
        main.pause().stop();
        return Robolectric.buildActivity(ProfileActivity.class, started).setup();
    }

    private File pictureFile() {
        // Where the app keeps its copy of the user's picture.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_picture.jpg");
    }

    private void installCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The picture chooser the screen started, if any (other started screens are passed over). */
    private static Intent chooserStarted(Activity activity) {
        // Each started intent is taken off the queue, so a later call sees only newer ones; this
        // is why the permission test gets null twice and then a chooser.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity())
            if (Intent.ACTION_CHOOSER.equals(i.getAction()))
                return i;
        return null;
    }

    /** Where the chooser's camera entry is told to write the photo. */
    private static Uri cameraOutput(Intent chooser) {
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent i = (Intent) p;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()))
                return i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        throw new AssertionError("no camera in the chooser");
    }

    /**
     * A 16×16 bitmap filled with one colour; PNG ignores the quality argument.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        // Blocks until the work is done; a failure surfaces as ExecutionException.
        return io.submit(work).get();
    }

    /** Runs the main looper until the condition holds, while the app's io work goes on. */
    private static void waitFor(BooleanSupplier done) {
        // Every wait in this class shares the limit of 30000.
        TestSupport.waitFor(done, 30000);
    }

    // endregion
}

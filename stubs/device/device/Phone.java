package device;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone: the start command. It starts the stand-in server, launches the manifest's launcher
 * activity (or the one named by -Dlaunch=class) under Robolectric, lets the main looper and the app's background
 * work run until the screen that the start hands over to is up, then prints that activity with the texts it shows
 * and writes a PNG screenshot to target/ (or -Dscreenshot=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start(stubserver.StubServer.DEFAULT_PORT);
        linkDeviceDatabase("BradavelBarcode.db");
        try {
            // what the phone does as the app's process starts and Robolectric doesn't: the manifest's content
            // providers (Firebase starts through its own)
            for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            Intent intent = launchIntent();
            Activity current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            long end = System.currentTimeMillis() + Long.getLong("wait", 60000);
            while (System.currentTimeMillis() < end) {
                // the clock moves with the wait below, so delayed work (the older splash's 3 s) runs as on a phone
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // the services the app started (Robolectric runs none by itself)
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (service != null)
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                            service).create().startCommand(0, 1);
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    end = System.currentTimeMillis() + 3000;
                } else if (dialogShown() != null && end - System.currentTimeMillis() > 3000) {
                    // the start stopped at a dialog (the splash's Retry/Exit when the server can't be reached)
                    end = System.currentTimeMillis() + 3000;
                }
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("On screen: " + current.getClass().getName());
            printTexts(current.getWindow().getDecorView());
            Dialog dialog = dialogShown();
            if (dialog != null) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            View decor = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot", "target/screen.png"));
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            stubserver.StubServer.stop();
        }
    }

    /**
     * On a phone the app's databases folder is /data/data/<package>/databases, where the app unpacks the barcode
     * database by that literal path; under Robolectric the folder is elsewhere, so the name there is linked to it.
     */
    static void linkDeviceDatabase(String name) throws IOException {
        File device = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases", name);
        File app = RuntimeEnvironment.getApplication().getDatabasePath(name);
        device.getParentFile().mkdirs();
        app.getParentFile().mkdirs();
        Files.deleteIfExists(app.toPath());
        Files.createSymbolicLink(app.toPath(), device.toPath());
    }

    private static Dialog dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Intent launchIntent() {
        String name = System.getProperty("launch", "");
        if (name.isEmpty()) {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), name);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

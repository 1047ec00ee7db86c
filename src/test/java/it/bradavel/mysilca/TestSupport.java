package it.bradavel.mysilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** Helpers the Robolectric tests share. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Signs the user in as ActivityLogin does: the repository's login call, then the account saved with its answer. */
    public static LoginResponse signIn(String email, String password) {
        MyBradavelApplication app = MyBradavelApplication.get();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), email));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), password));
        LoginResponse login = app.getRepository().login(map).blockingFirst();
        Bundle userData = new Bundle();
        userData.putString("extra_data", new Gson().toJson(login));
        AccountManager.get(app).addAccountExplicitly(new Account(email, "it.bradavel.mysilca"), password, userData);
        app.updateAccount();
        return login;
    }

    /** Runs the main looper until the condition holds, failing after 10 s (polls every 10 ms). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (and its frames) until the app's background work has delivered, failing after 10 s. */
    public static void untilFramed(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (results of io work arrive there), failing after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long giveUp = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > giveUp)
                fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, failing once {@code millis} have passed. */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** {@link #waitFor(BooleanSupplier, long)} with a 20 s bound. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 20000);
    }

    /** The next activity the given one started, or null. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts (through resume) the activity the intent names, checking it is of the given type. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the work on the app's io scheduler (Room refuses the main thread) and returns its result. */
    public static <T> T io(Callable<T> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.io()).blockingFirst();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The list's row at the position, scrolled to and laid out. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        untilFramed(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The barcode screen's cart as shown, one "EAN xQUANTITY" per article row. */
    public static List<String> cartRows(Activity barcode) {
        LinearLayout list = barcode.findViewById(R.id.layoutListArticle);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ean = list.getChildAt(i).findViewById(R.id.txtBarcodeListEAN);
            if (ean != null)
                rows.add(ean.getText() + " x" + ((EditText) list.getChildAt(i).findViewById(R.id.edtBarcodeArticleQta)).getText());
        }
        return rows;
    }

    /** The activity's list once it shows rows. */
    public static ListView filled(Activity a, int listId) throws Exception {
        until(() -> a.findViewById(listId) != null && ((ListView) a.findViewById(listId)).getAdapter() != null
                && ((ListView) a.findViewById(listId)).getAdapter().getCount() > 0);
        return a.findViewById(listId);
    }

    /** The app's database and repository singletons would otherwise outlive the test's application. */
    public static void freshSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppDatabase.class, MyBradavelRevampRepository.class}) {
            Field f = type.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MyBradavelRevampRepository.sErrorUpdate = false;
    }

    /** The server's port held here, once no other run on this machine holds it, hanging up every connection. */
    public static ServerSocket serverDown() throws Exception {
        ServerSocket socket = null;
        long giveUp = System.currentTimeMillis() + 120000;
        while (socket == null) {
            try {
                socket = new ServerSocket(StubServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp)
                    throw e;
                Thread.sleep(250);
            }
        }
        ServerSocket held = socket;
        Thread hangUp = new Thread(() -> {
            while (!held.isClosed()) {
                try {
                    held.accept().close();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        hangUp.setDaemon(true);
        hangUp.start();
        return held;
    }

    /** Robolectric's WebView loads nothing and records no post; this one keeps what postUrl was asked to send. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** Sends a form to a page as the WebView does and returns the page. */
    public static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

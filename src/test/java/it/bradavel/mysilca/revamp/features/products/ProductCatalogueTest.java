package it.bradavel.mysilca.revamp.features.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ElencoArticoliFresini;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The product catalogue walked from the real screens against the stand-in server: content stored
 * by the products sync the splash runs, a user signed in the way ActivityLogin saves the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueTest {

    private static final String EMAIL = "mario.rossi@example.com";

    private Application app;

    @Before
    public void startServerAndStoreProducts() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        MyBradavelRevampRepository repository = MyBradavelApplication.get().getRepository();
        // Room refuses the main thread, which is the test thread here: the app's io thread does it.
        onIo(() -> {
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.createTimestampsTable();
            return null;
        });
        repository.getProductsUpdates(Locale.getDefault().getLanguage()).subscribeOn(Schedulers.io()).blockingFirst();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    // region helpers

    private static <T> T onIo(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Runs the main looper until the condition holds (results of io work arrive there). */
    private static void waitUntil(BooleanSupplier condition) {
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

    /** Signs the stand-in's user in: the login call, then the account saved as ActivityLogin saves it. */
    private void signIn() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), EMAIL));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), "Password1"));
        LoginResponse login = MyBradavelApplication.get().getRepository().login(map).blockingFirst();
        Bundle userData = new Bundle();
        userData.putString("extra_data", new Gson().toJson(login));
        AccountManager.get(app).addAccountExplicitly(new Account(EMAIL, "it.bradavel.mysilca"), "Password1", userData);
        MyBradavelApplication.get().updateAccount();
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            out.add(t == null ? null : t.getText().toString());
        }
        return out;
    }

    private MainActivityRevamp startMain() {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.home_item_2) != null
                && ((TextView) main.findViewById(R.id.home_item_2).findViewById(R.id.text_home_item)).getText().length() > 0);
        return main;
    }

    /** The home button whose label is this one. */
    private static View homeButton(Activity main, int label) {
        for (int id : new int[]{R.id.home_item_1, R.id.home_item_2, R.id.home_item_3}) {
            View item = main.findViewById(id);
            if (((TextView) item.findViewById(R.id.text_home_item)).getText().toString().equals(main.getString(label)))
                return item;
        }
        throw new AssertionError("no home button " + main.getString(label));
    }

    private static Fragment detail(MainActivityRevamp main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
    }

    private static ProductActivity productSheet(Intent intent) {
        ProductActivity product = start(ProductActivity.class, intent);
        waitUntil(() -> ((TextView) product.findViewById(R.id.txt_product_title)).getText().length() > 0);
        return product;
    }

    private static Intent productIntent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("INTENT_ID", id);
    }

    // endregion

    @Test
    public void aCategoryListsItsChildrenInListOrderAndOpensAProductSheet() {
        signIn();
        MainActivityRevamp main = startMain();
        homeButton(main, R.string.drawer_label_products).performClick();
        Fragment top = detail(main);
        assertTrue(top instanceof ListCategoriesLevel0);
        waitUntil(() -> ((TextView) main.findViewById(R.id.title_category_1)).getText().length() > 0);
        assertEquals("Transponder", ((TextView) main.findViewById(R.id.title_category_1)).getText().toString());

        main.findViewById(R.id.ly_category_1).performClick();
        ListCategoriesProducts children = start(ListCategoriesProducts.class, next(main));
        RecyclerView rows = list(children, R.id.recycle_view);
        // the child category first, then the category's product
        assertEquals("Transponder readers", ((TextView) rows.getChildAt(0).findViewById(R.id.title_category)).getText().toString());
        assertEquals("RW4 PLUS", ((TextView) rows.getChildAt(1).findViewById(R.id.title_product)).getText().toString());

        rows.getChildAt(1).performClick();
        ProductActivity product = productSheet(next(children));
        assertEquals("RW4 PLUS", ((TextView) product.findViewById(R.id.txt_product_title)).getText().toString());
    }
}

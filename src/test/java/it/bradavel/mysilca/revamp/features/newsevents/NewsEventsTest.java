package it.bradavel.mysilca.revamp.features.newsevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * News and events with no sign-in, from what the splash's sync stored from the stand-in server:
 * the news, events and archive tabs, the detail screens and the files of an item.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsTest {

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private MyBradavelApplication app;
    private MyBradavelRevampRepository repository;

    @Before
    public void syncAsTheSplashDoes() throws Exception {
        app = MyBradavelApplication.get();
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        repository = app.getRepository();
        String lang = Locale.getDefault().getLanguage();
        onIo(() -> {
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            if (repository.getTimestamps().isEmpty())
                repository.createTimestampsTable();
            repository.updateLanguageDevice(lang);
            return null;
        });
        repository.getNewsUpdates(lang).blockingFirst();
        repository.getEventsUpdates(lang).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
    }

    @After
    public void stop() {
        StubServer.stop();
        io.shutdownNow();
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /** Runs the main looper until the app's background work has delivered. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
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

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitoloEventoNews);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private MainActivityRevamp openNewsAndEventsFromTheHome() throws Exception {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class,
                new Intent(app, MainActivityRevamp.class)).setup().get();
        String label = app.getString(R.string.drawer_label_news_events);
        until(() -> homeButton(main, label) != null);
        homeButton(main, label).performClick();
        until(() -> listOf(main) != null && listOf(main).getAdapter() != null);
        return main;
    }

    private static android.view.View homeButton(MainActivityRevamp main, String label) {
        for (int i = 4; i <= 6; i++) {
            android.view.View item = main.findViewById(main.getResources().getIdentifier("home_item_" + i, "id", main.getPackageName()));
            TextView text = item == null ? null : item.findViewById(R.id.text_home_item);
            if (text != null && label.contentEquals(text.getText()))
                return item;
        }
        return null;
    }

    private static ListView listOf(MainActivityRevamp main) {
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        if (!(container instanceof NewsEventsContainer) || container.getView() == null)
            return null;
        Fragment tab = container.getChildFragmentManager().findFragmentById(R.id.container_list);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.listNewsEvento);
    }

    @Test
    @Config(qualifiers = "it")
    public void theNewsTabListsTheNewsOfTheLanguageAndOpensOneWithItsText() throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView news = listOf(main);

        assertEquals(java.util.Arrays.asList("Presentata la nuova duplicatrice",
                "Apre il centro assistenza di Milano", "Disponibile il catalogo 2024"), titles(news));

        click(news, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<SchedaNews> controller = Robolectric.buildActivity(SchedaNews.class, opened).setup();
        SchedaNews scheda = controller.get();
        TextView text = scheda.findViewById(R.id.txtContenutoSchedaNews);
        until(() -> text.getText().length() > 0);
        assertEquals("Presentata la nuova duplicatrice.", text.getText().toString().trim());
        assertEquals("Presentata la nuova duplicatrice", ((TextView) scheda.findViewById(R.id.txtTitoloSchedaNews)).getText().toString());
        assertEquals("10/06/2024", ((TextView) scheda.findViewById(R.id.txtDataNews)).getText().toString());
    }
}

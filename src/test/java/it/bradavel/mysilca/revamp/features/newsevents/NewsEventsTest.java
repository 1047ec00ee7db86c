package it.bradavel.mysilca.revamp.features.newsevents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.fragments.PdfDialogFragment;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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

    private MainActivityRevamp startMain() {
        return Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
    }

    /** The home's "News & events" button, once the home has filled its buttons. */
    private MainActivityRevamp openNewsAndEventsFromTheHome() throws Exception {
        MainActivityRevamp main = startMain();
        String label = app.getString(R.string.drawer_label_news_events);
        until(() -> homeButton(main, label) != null);
        homeButton(main, label).performClick();
        until(() -> listOf(main, ListaNews.class) != null);
        return main;
    }

    private static View homeButton(MainActivityRevamp main, String label) {
        for (int i = 4; i <= 6; i++) {
            View item = main.findViewById(main.getResources().getIdentifier("home_item_" + i, "id", main.getPackageName()));
            TextView text = item == null ? null : item.findViewById(R.id.text_home_item);
            if (text != null && label.contentEquals(text.getText()))
                return item;
        }
        return null;
    }

    private static NewsEventsContainer container(MainActivityRevamp main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        return f instanceof NewsEventsContainer && f.getView() != null ? (NewsEventsContainer) f : null;
    }

    /** The list of the shown tab, once it is of the given class and has its rows. */
    private static ListView listOf(MainActivityRevamp main, Class<? extends Fragment> tabClass) {
        NewsEventsContainer container = container(main);
        Fragment tab = container == null ? null : container.getChildFragmentManager().findFragmentById(R.id.container_list);
        if (!tabClass.isInstance(tab) || tab.getView() == null)
            return null;
        ListView list = tab.getView().findViewById(R.id.listNewsEvento);
        return list.getAdapter() == null ? null : list;
    }

    private static ListView openTab(MainActivityRevamp main, int position, Class<? extends Fragment> tabClass) throws Exception {
        ((TabLayout) container(main).getView().findViewById(R.id.tabs)).getTabAt(position).select();
        until(() -> listOf(main, tabClass) != null);
        return listOf(main, tabClass);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SchedaEvento openEvent(int position) throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView events = openTab(main, 1, ListaEventiNew.class);
        click(events, position);
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());
        until(() -> event.event != null);
        return event;
    }

    private SchedaNews openNews(int id) throws Exception {
        Intent intent = new Intent(app, SchedaNews.class).putExtra("id_news", id);
        SchedaNews news = Robolectric.buildActivity(SchedaNews.class, intent).setup().get();
        until(() -> news.news != null);
        return news;
    }

    private static File pdfFolder() {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/MyBradavel/Pdf/");
    }

    private static PDFView shownPdf(ListFiles files) {
        DialogFragment dialog = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag(PdfDialogFragment.TAG);
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.pdfview);
    }

    @Test
    @Config(qualifiers = "it")
    public void theNewsTabListsTheNewsOfTheLanguageAndOpensOneWithItsText() throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView news = listOf(main, ListaNews.class);

        assertEquals(Arrays.asList("Presentata la nuova duplicatrice",
                "Apre il centro assistenza di Milano", "Disponibile il catalogo 2024"), titles(news));

        click(news, 0);
        SchedaNews scheda = open(SchedaNews.class, shadowOf(main).getNextStartedActivity());
        TextView text = scheda.findViewById(R.id.txtContenutoSchedaNews);
        until(() -> text.getText().length() > 0);
        assertEquals("Presentata la nuova duplicatrice.", text.getText().toString().trim());
        assertEquals("Presentata la nuova duplicatrice", ((TextView) scheda.findViewById(R.id.txtTitoloSchedaNews)).getText().toString());
        assertEquals("10/06/2024", ((TextView) scheda.findViewById(R.id.txtDataNews)).getText().toString());
    }

    @Test
    public void theArchiveFromDrawerItemFiveHoldsOnlyPastEvents() throws Exception {
        MainActivityRevamp main = startMain();
        main.findViewById(R.id.ly_menu_news_events).performClick();
        until(() -> listOf(main, ListaNews.class) != null);

        ListView archive = openTab(main, 2, ArchivioEventi.class);

        assertEquals(Arrays.asList("Trade show Essen", "Key day Shanghai"), titles(archive));
    }

    @Test
    public void aPdfOfAnEventDownloadsToTheFileTheCodeNames() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SchedaEvento event = openEvent(0);
        assertEquals("Security fair Milan", event.event.title);

        event.findViewById(R.id.btn_download).performClick();
        ListFiles files = open(ListFiles.class, shadowOf(event).getNextStartedActivity());
        LinearLayout rows = files.findViewById(R.id.list_files);
        until(() -> rows.getChildCount() > 0);
        assertEquals("Programme", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();

        File pdf = new File(pdfFolder(), "Programme.pdf");
        until(() -> shownPdf(files) != null && pdf.equals(shownPdf(files).getFile()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/brochure.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));
    }
}

/*
 * Drives the news and events feature end to end under Robolectric. Each test starts StubServer and
 * fills the database the way the splash sync does, then opens the main activity, a detail screen
 * or the file list and checks what they show and which intents they start. Loading happens off the
 * main thread, so the helpers return null until a fragment, adapter or entity is ready, and the
 * tests poll them with until(). Database calls go through the single-thread io executor via onIo,
 * which blocks for the result. The @After step idles the main looper before it stops the server
 * and the executor.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ActivityGallery;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.fragments.PdfDialogFragment;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.HomeSlider;
import it.bradavel.mysilca.revamp.features.home.HomeFragmentRevamp;
import it.bradavel.mysilca.revamp.features.home.SliderFragment;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * News and events with no sign-in, from what the splash's sync stored from the stand-in server:
 * the news, events and archive tabs, the detail screens and the files of an item.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsTest {

    /**
     * Runs the database work off the test thread, one task at a time; stop() shuts it down, so
     * each test instance uses its own executor.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private MyBradavelApplication app;
    private MyBradavelRevampRepository repository;

    @Before
    public void syncAsTheSplashDoes() throws Exception {
        app = MyBradavelApplication.get();
        // The port comes from the app's own urlServer string, so the repository's requests reach
        // StubServer without changing the app's configuration.
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        repository = app.getRepository();
        // Read once on the test thread and captured by the lambda, so the stored device language
        // and the three update requests below use the same value.
        String lang = Locale.getDefault().getLanguage();
        onIo(() -> {
            // Emptying every table first keeps rows that an earlier test in the same JVM left
            // behind from reaching this test.
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            // Timestamp rows are created only when none exist, so calling this setup again does
            // not add a second set.
            if (repository.getTimestamps().isEmpty())
                repository.createTimestampsTable();
            repository.updateLanguageDevice(lang);
            return null;
        });
        // blockingFirst waits for the first emission of each update stream, so news, events and
        // home sliders are stored before any screen starts.
        repository.getNewsUpdates(lang).blockingFirst();
        repository.getEventsUpdates(lang).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
    }

    @After
    public void stop() {
        // ButterKnife's clicks post their re-enabling to the main looper; a click left pending would
        // keep every later @OnClick of this JVM disabled
        try {
            // Runs inside try so the server and the executor are still stopped when idling throws.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            StubServer.stop();
            io.shutdownNow();
        }
    }

    /**
     * Blocks until the callable ends; anything it throws comes back wrapped in the
     * ExecutionException that Future.get raises.
     */
    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /**
     * Reads every adapter position, not only the rows on screen. Each row must contain
     * txtTitoloEventoNews, or findViewById returns null and getText throws.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so no
            // recycled row can return an old title.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitoloEventoNews);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private MainActivityRevamp startMain() {
        // setup() runs the activity through create, start and resume, so its fragments exist when
        // this returns.
        return Robolectric.buildActivity(MainActivityRevamp.class, new Intent(app, MainActivityRevamp.class)).setup().get();
    }

    /** The home's "News & events" button, once the home has filled its buttons. */
    private MainActivityRevamp openNewsAndEventsFromTheHome() throws Exception {
        // The home fills its buttons asynchronously, so the label is polled before the click, and
        // the news list is polled after it.
        MainActivityRevamp main = startMain();
        String label = app.getString(R.string.drawer_label_news_events);
        until(() -> homeButton(main, label) != null);
        homeButton(main, label).performClick();
        until(() -> listOf(main, ListaNews.class) != null);
        return main;
    }

    private static View homeButton(MainActivityRevamp main, String label) {
        // Only home_item_4 to home_item_6 are searched. Their ids are looked up by resource name,
        // and a missing view or text is skipped.
        for (int i = 4; i <= 6; i++) {
            View item = main.findViewById(main.getResources().getIdentifier("home_item_" + i, "id", main.getPackageName()));
            TextView text = item == null ? null : item.findViewById(R.id.text_home_item);
            // contentEquals compares the characters of any CharSequence, so a styled text from
            // getText still matches the plain label.
            if (text != null && label.contentEquals(text.getText()))
                return item;
        }
        return null;
    }

    private static NewsEventsContainer container(MainActivityRevamp main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        // Returns null both while another fragment, such as the home, fills the container and
        // before the container's view exists, so callers can poll it.
        return f instanceof NewsEventsContainer && f.getView() != null ? (NewsEventsContainer) f : null;
    }

    /** The list of the shown tab, once it is of the given class and has its rows. */
    private static ListView listOf(MainActivityRevamp main, Class<? extends Fragment> tabClass) {
        NewsEventsContainer container = container(main);
        // The tab fragments live in the container's child fragment manager, not the activity's.
        Fragment tab = container == null ? null : container.getChildFragmentManager().findFragmentById(R.id.container_list);
        // isInstance is false for a null tab, so the getView call is never reached with null.
        if (!tabClass.isInstance(tab) || tab.getView() == null)
            return null;
        ListView list = tab.getView().findViewById(R.id.listNewsEvento);
        // A list without an adapter counts as not loaded yet.
        return list.getAdapter() == null ? null : list;
    }

    private static ListView openTab(MainActivityRevamp main, int position, Class<? extends Fragment> tabClass) throws Exception {
        ((TabLayout) container(main).getView().findViewById(R.id.tabs)).getTabAt(position).select();
        until(() -> listOf(main, tabClass) != null);
        // Called again because until() keeps only whether the condition held, not the list it
        // found.
        return listOf(main, tabClass);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        // Checks that the recorded intent targets the expected screen before that screen is built
        // from it, with the intent's extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SchedaEvento openEvent(int position) throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView events = openTab(main, 1, ListaEventiNew.class);
        click(events, position);
        // Robolectric only records the intent the list click starts, so the detail screen is built
        // here from that intent.
        SchedaEvento event = open(SchedaEvento.class, shadowOf(main).getNextStartedActivity());
        // The screen loads its event asynchronously; the tests read its fields only after this
        // wait.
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
        // The tests expect downloaded PDFs in this folder, for example Programme.pdf from the row
        // titled Programme.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/MyBradavel/Pdf/");
    }

    private static PDFView shownPdf(ListFiles files) {
        DialogFragment dialog = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag(PdfDialogFragment.TAG);
        // Null until the PdfDialogFragment is added and has created its dialog.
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
        // trim() drops the whitespace around the loaded content, so only the text itself is
        // compared.
        assertEquals("Presentata la nuova duplicatrice.", text.getText().toString().trim());
        assertEquals("Presentata la nuova duplicatrice", ((TextView) scheda.findViewById(R.id.txtTitoloSchedaNews)).getText().toString());
        assertEquals("10/06/2024", ((TextView) scheda.findViewById(R.id.txtDataNews)).getText().toString());
    }

    @Test
    public void theArchiveFromDrawerItemFiveHoldsOnlyPastEvents() throws Exception {
        MainActivityRevamp main = startMain();
        // This opens the same container from the drawer entry instead of the home button.
        main.findViewById(R.id.ly_menu_news_events).performClick();
        until(() -> listOf(main, ListaNews.class) != null);

        ListView archive = openTab(main, 2, ArchivioEventi.class);

        // Only past events appear here; the events tab at position 1 lists the coming ones.
        assertEquals(Arrays.asList("Trade show Essen", "Key day Shanghai"), titles(archive));
    }

    @Test
    public void aRecreatedScreenReopensTheTabThatWasShown() throws Exception {
        ActivityController<MainActivityRevamp> controller = Robolectric.buildActivity(MainActivityRevamp.class,
                new Intent(app, MainActivityRevamp.class)).setup();
        controller.get().findViewById(R.id.ly_menu_news_events).performClick();
        until(() -> listOf(controller.get(), ListaNews.class) != null);
        openTab(controller.get(), 2, ArchivioEventi.class);

        // recreate() destroys the activity and builds a new one from its saved state, so the
        // container has to restore tab 2 on its own.
        controller.recreate();

        MainActivityRevamp main = controller.get();
        until(() -> listOf(main, ArchivioEventi.class) != null);
        assertEquals(2, ((TabLayout) container(main).getView().findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(Arrays.asList("Trade show Essen", "Key day Shanghai"), titles(listOf(main, ArchivioEventi.class)));
    }

    @Test
    public void aPdfOfAnEventDownloadsToTheFileTheCodeNames() throws Exception {
        // With the permission granted, a tap on a file downloads it instead of asking for the
        // permission, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SchedaEvento event = openEvent(0);
        assertEquals("Security fair Milan", event.event.title);

        event.findViewById(R.id.btn_download).performClick();
        ListFiles files = open(ListFiles.class, shadowOf(event).getNextStartedActivity());
        LinearLayout rows = files.findViewById(R.id.list_files);
        // Rows appear only after the file list has loaded.
        until(() -> rows.getChildCount() > 0);
        assertEquals("Programme", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();

        File pdf = new File(pdfFolder(), "Programme.pdf");
        // The file is named after the row text plus .pdf: Programme becomes Programme.pdf. The
        // wait ends only when the dialog shows that exact file.
        until(() -> shownPdf(files) != null && pdf.equals(shownPdf(files).getFile()));
        // The saved bytes must equal the file the server serves, relative to the working
        // directory, so the download stored the response unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/brochure.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));
    }

    private static Spinner spinnerOf(ListView list) {
        // The spinner sits outside the list, so it is looked up from the root of the list's view
        // tree.
        return ((View) list.getParent()).getRootView().findViewById(R.id.spinnerNewsEvento);
    }

    /**
     * Selects the entry that equals the wanted text, and if several match, the last of them. The
     * assertion fails when nothing matches.
     */
    private static void choose(Spinner spinner, String entry) throws Exception {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (entry.equals(spinner.getAdapter().getItem(i)))
                spinner.setSelection(i);
        assertEquals(entry, spinner.getSelectedItem());
        // The adapter is read after setSelection. The wait below ends when the list gets a
        // different adapter object, because the filter is expected to replace the adapter rather
        // than change its data.
        Object before = ((ListView) spinner.getRootView().findViewById(R.id.listNewsEvento)).getAdapter();
        until(() -> ((ListView) spinner.getRootView().findViewById(R.id.listNewsEvento)).getAdapter() != before);
    }

    @Test
    public void aCategoryKeepsOnlyItsNewsAndAClickOpensTheNewsShown() throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView news = listOf(main, ListaNews.class);
        Spinner categories = spinnerOf(news);
        // Position 0 holds the all-categories label, so a filter starts from the unfiltered list.
        assertEquals(app.getString(R.string.allCategories), categories.getAdapter().getItem(0));

        choose(categories, "Products");

        assertEquals(Arrays.asList("New key cutting machine presented", "Catalogue 2024 available"), titles(news));
        click(news, 1);
        // Row 1 of the filtered list opens news 12, so a click uses the filtered rows and not the
        // row at the same position before filtering.
        assertEquals(12, shadowOf(main).getNextStartedActivity().getIntExtra("id_news", -1));
    }

    @Test
    public void theEventsTabHoldsOnlyComingEventsAndAContinentKeepsOnlyItsOwn() throws Exception {
        MainActivityRevamp main = openNewsAndEventsFromTheHome();
        ListView events = openTab(main, 1, ListaEventiNew.class);
        assertEquals(Arrays.asList("Security fair Milan", "Locksmith expo Las Vegas"), titles(events));

        choose(spinnerOf(events), "America");

        assertEquals(Arrays.asList("Locksmith expo Las Vegas"), titles(events));
        click(events, 0);
        // The only row left after the America filter opens event 21.
        assertEquals(21, shadowOf(main).getNextStartedActivity().getIntExtra("id_event", -1));
    }

    @Test
    public void anEventShowsItsDatesAndPlaceAndOpensItsLinkAndTheShareChooser() throws Exception {
        SchedaEvento event = openEvent(0);
        // The two trailing spaces belong to the date text the screen sets, and the comparison
        // includes them.
        assertEquals("01/01/2030 - 04/01/2030  ", ((TextView) event.findViewById(R.id.txtDataEvent)).getText().toString());
        assertEquals("Italy", ((TextView) event.findViewById(R.id.txtEventNation)).getText().toString());
        assertEquals("Milano", ((TextView) event.findViewById(R.id.txtEventLocality)).getText().toString());

        View link = event.findViewById(R.id.layoutLinkEvento);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent view = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(event.event.link, view.getDataString());
        // The first event has id 20, the same id the permission test passes to ListFiles.
        assertTrue(view.getDataString().endsWith("/events/20"));

        event.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Security fair Milan", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anEventWithoutLinkVideoOrFilesLeavesThoseClosed() throws Exception {
        SchedaEvento event = openEvent(1);
        assertEquals("Locksmith expo Las Vegas", event.event.title);

        assertEquals(View.GONE, event.findViewById(R.id.layoutLinkEvento).getVisibility());
        for (int button : new int[]{R.id.btn_video, R.id.btn_download}) {
            // An alpha of 0.4 marks a dimmed button; the click after it must start nothing.
            assertEquals(0.4f, event.findViewById(button).getAlpha(), 0.001f);
            event.findViewById(button).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // what its own click started.
            assertNull(shadowOf(event).getNextStartedActivity());
        }
    }

    @Test
    public void aNewsOpensItsVideoItsGalleryWithThePicturesAndItsFiles() throws Exception {
        // News 10 has a video, two gallery pictures and one file; news 12, used below, has none.
        SchedaNews news = openNews(10);

        news.findViewById(R.id.btn_video).performClick();
        Intent video = shadowOf(news).getNextStartedActivity();
        assertEquals(VideoDaSchedaProdotto.class.getName(), video.getComponent().getClassName());
        assertEquals("vid00000001", video.getStringExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID));
        VideoDaSchedaProdotto player = open(VideoDaSchedaProdotto.class, video);
        assertEquals("New key cutting machine presented", ((TextView) player.findViewById(R.id.title)).getText().toString());

        news.findViewById(R.id.btn_gallery).performClick();
        ActivityGallery gallery = open(ActivityGallery.class, shadowOf(news).getNextStartedActivity());
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The picture URLs are read from the list_gallery extra, since the pager only gives a
        // count.
        ArrayList<GalleryModel> pictures = gallery.getIntent().getParcelableArrayListExtra("list_gallery");
        assertTrue(pictures.get(0).url.endsWith("media/gallery1.png"));
        assertTrue(pictures.get(1).url.endsWith("media/gallery2.png"));

        news.findViewById(R.id.btn_download).performClick();
        ListFiles files = open(ListFiles.class, shadowOf(news).getNextStartedActivity());
        LinearLayout rows = files.findViewById(R.id.list_files);
        until(() -> rows.getChildCount() > 0);
        // one row and its divider
        assertEquals(2, rows.getChildCount());
        assertEquals("Brochure", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aNewsWithoutVideoGalleryOrFilesDimsThoseButtonsAndOpensNothing() throws Exception {
        // Each button is checked on its own: dimmed, and its click records no started activity.
        SchedaNews news = openNews(12);
        for (int button : new int[]{R.id.btn_video, R.id.btn_gallery, R.id.btn_download}) {
            assertEquals(0.4f, news.findViewById(button).getAlpha(), 0.001f);
            news.findViewById(button).performClick();
            assertNull(shadowOf(news).getNextStartedActivity());
        }
    }

    @Test
    public void aNewsTheDatabaseDoesNotHoldShowsTheErrorAndItsButtonClosesTheScreen() throws Exception {
        // Id 99 is not in the synced database, so the screen cannot load a news item.
        Intent intent = new Intent(app, SchedaNews.class).putExtra("id_news", 99);
        SchedaNews news = Robolectric.buildActivity(SchedaNews.class, intent).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wrongPushNewsId), shadowOf(error).getMessage().toString());

        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted, after which the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(news.isFinishing());
    }

    @Test
    public void theHomeSliderNewsAndEventPagesOpenTheSameScreens() throws Exception {
        MainActivityRevamp main = startMain();
        HomeFragmentRevamp home = (HomeFragmentRevamp) main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        until(() -> pager.getAdapter() != null);
        // The sliders are read through onIo, off the test thread, and their order is the pager's
        // page order.
        List<HomeSlider> sliders = onIo(() -> repository.getHomeSliders());

        for (int page = 0; page < sliders.size(); page++) {
            HomeSlider slider = sliders.get(page);
            // Only News and Event pages are checked; every other slider type is skipped.
            if (!slider.type.equals("News") && !slider.type.equals("Event"))
                continue;
            pager.setCurrentItem(page);
            // The pager creates page fragments as it moves, so the test waits for the card of this
            // slider and its click listener.
            until(() -> sliderCard(home, slider.id_internal) != null && sliderCard(home, slider.id_internal).hasOnClickListeners());
            sliderCard(home, slider.id_internal).performClick();

            Intent intent = shadowOf(main).getNextStartedActivity();
            if (slider.type.equals("News")) {
                SchedaNews news = open(SchedaNews.class, intent);
                until(() -> news.news != null);
                assertEquals("New key cutting machine presented", news.news.title);
            } else {
                SchedaEvento event = open(SchedaEvento.class, intent);
                until(() -> event.event != null);
                assertEquals("Security fair Milan", event.event.title);
            }
        }
    }

    private static View sliderCard(HomeFragmentRevamp home, int idInternal) {
        // A page is matched by its BUNDLE_ID argument, not by its position in the fragment list.
        for (Fragment page : home.getChildFragmentManager().getFragments())
            if (page instanceof SliderFragment && page.getView() != null
                    && page.getArguments().getInt("BUNDLE_ID") == idInternal)
                return page.getView().findViewById(R.id.img_background);
        return null;
    }

    @Test
    public void afterTheSplashSeesANewLanguageTheNewsTabListsThatLanguage() throws Exception {
        // what the splash does when the device language differs from the stored one
        onIo(() -> {
            // Reproduces the splash's steps for a new language: reset the timestamps, store the
            // new language, then fetch the news in it.
            repository.resetTimestampsForChangeLanguage();
            repository.updateLanguageDevice("it");
            return null;
        });
        repository.getNewsUpdates("it").blockingFirst();

        // No it qualifier is set here, so the Italian titles can come only from this resync.
        ListView news = listOf(openNewsAndEventsFromTheHome(), ListaNews.class);

        assertEquals(Arrays.asList("Presentata la nuova duplicatrice",
                "Apre il centro assistenza di Milano", "Disponibile il catalogo 2024"), titles(news));
    }

    @Test
    public void aPdfAlreadyDownloadedIsShownWithoutTheServer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = new File(pdfFolder(), "Brochure.pdf");
        pdfFolder().mkdirs();
        // A small hand-written file stands in as the download. The server is stopped next, so the
        // shown file can only come from disk.
        Files.write(pdf.toPath(), "%PDF-1.4 /Type /Page".getBytes());
        StubServer.stop();

        ListFiles files = Robolectric.buildActivity(ListFiles.class, new Intent(app, ListFiles.class)
                .putExtra("id_news", 10).putExtra("INTENT_TYPE", 5)).setup().get();
        LinearLayout rows = files.findViewById(R.id.list_files);
        until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();

        until(() -> shownPdf(files) != null && pdf.equals(shownPdf(files).getFile()));
        // The file still holds the bytes written above, so showing it did not replace it with a
        // download.
        assertEquals("%PDF-1.4 /Type /Page", new String(Files.readAllBytes(pdf.toPath())));
    }

    @Test
    public void withoutTheStoragePermissionAFileTapAsksForItAndOpensNoDialog() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListFiles files = Robolectric.buildActivity(ListFiles.class, new Intent(app, ListFiles.class)
                .putExtra("id_news", 20).putExtra("INTENT_TYPE", 6)).setup().get();
        LinearLayout rows = files.findViewById(R.id.list_files);
        until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // Runs the work the tap posted before the checks read its results.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(files.getSupportFragmentManager().findFragmentByTag(PdfDialogFragment.TAG));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(files).getLastRequestedPermission().requestedPermissions);
        // Nothing was written for the event's Programme file, since the permission was denied.
        assertFalse(new File(pdfFolder(), "Programme.pdf").exists());
    }
}

/*
 * Covers search for a signed-in user. Setup starts the server on urlServer's port and adds a news
 * item to its data. It then clears the tables, stores the home items, timestamps and language, and
 * blocks on each update stream so everything is stored before sign-in. Helpers open search from
 * the home's box, find its SearchView by walking the view tree, and read rows back from the
 * ListView or RecyclerView, with untilFramed waiting for asynchronous loads. Recent searches are
 * read through the repository on a single io thread.
 */
package it.bradavel.mysilca.revamp.features.search;

import static it.bradavel.mysilca.TestSupport.click;
import static it.bradavel.mysilca.TestSupport.row;
import static it.bradavel.mysilca.TestSupport.signIn;
import static it.bradavel.mysilca.TestSupport.start;
import static it.bradavel.mysilca.TestSupport.untilFramed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.database.entity.RecentSearch;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaEvento;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.products.ProductActivity;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.DummyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

import stubserver.StubData;
import stubserver.StubServer;

/**
 * Search for a signed-in user over what the splash's sync stored from the stand-in server: the
 * search screen from the home's search box (recent searches, suggestions), the stored query and
 * the results screen with its sections and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Signed in by setUp and used by every test.
     */
    private static final String EMAIL = "mario.rossi@example.com";

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private MyBradavelApplication app;
    private MyBradavelRevampRepository repository;

    @Before
    public void syncAsTheSplashDoes() throws Exception {
        app = MyBradavelApplication.get();
        // The port is taken from urlServer, so the app's own requests reach this server.
        StubServer.start(Uri.parse(app.getString(R.string.urlServer)).getPort());
        // one news item that shares a word with one product (FUTURA PRO) and with nothing else
        JsonObject news = StubServer.data().find(StubData.NEWS, "en", 12);
        news.addProperty("id", 13);
        news.addProperty("title", "Futura PRO roadshow");
        StubServer.data().put(StubData.NEWS, "en", news);
        repository = app.getRepository();
        // The same language is stored as the device's and passed to every update below.
        String lang = Locale.getDefault().getLanguage();
        onIo(() -> {
            AppDatabase.getInstance(app).clearAllTables();
            repository.addListMenuHomeItems(DummyData.getDummyHomeItems(app));
            repository.createTimestampsTable();
            repository.updateLanguageDevice(lang);
            return null;
        });
        // blockingFirst waits for each sync to finish, so the tables are full before the screens
        // read them.
        repository.getNewsUpdates(lang).blockingFirst();
        repository.getEventsUpdates(lang).blockingFirst();
        repository.getTutorialsUpdates(lang).blockingFirst();
        // Only the products stream is subscribed on the io scheduler, so its work runs off the
        // calling thread.
        repository.getProductsUpdates(lang).subscribeOn(Schedulers.io()).blockingFirst();
        repository.getHomeUpdates(lang).blockingFirst();
        signIn(EMAIL, "Password1");
    }

    @After
    public void stop() {
        StubServer.stop();
        io.shutdownNow();
    }

    // region helpers

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    /** What the activity started, once it has. */
    private static Intent next(Activity from) {
        // Peeking leaves the intent queued until one exists; the get below then takes it off.
        untilFramed(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The search screen, opened from the home's search box, with its loads done. */
    private SearchActivity openSearchFromTheHome() {
        MainActivityRevamp main = Robolectric.buildActivity(MainActivityRevamp.class).setup().get();
        untilFramed(() -> main.findViewById(R.id.ly_search) != null);
        main.findViewById(R.id.ly_search).performClick();
        SearchActivity search = start(SearchActivity.class, next(main));
        // The search terms load asynchronously, and the SearchView is not in the window at once;
        // both must be ready before typing.
        untilFramed(() -> search.searchTerms != null && searchView(search) != null);
        return search;
    }

    private static SearchView searchView(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static SearchView find(View v) {
        // Depth-first; returns the first SearchView found, or null if the tree has none.
        if (v instanceof SearchView)
            return (SearchView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_search)).getText().toString());
        return out;
    }

    /** Types the query into the search box and submits it; returns the results screen it opened. */
    private static SearchResultsActivity submit(SearchActivity search, String query) {
        // Passing true submits the query, which opens the results screen.
        searchView(search).setQuery(query, true);
        return results(next(search));
    }

    private static SearchResultsActivity results(Intent intent) {
        SearchResultsActivity results = start(SearchResultsActivity.class, intent);
        RecyclerView list = results.findViewById(R.id.recycle_view);
        // The adapter is set only once results have loaded.
        untilFramed(() -> list.getAdapter() != null);
        return results;
    }

    /** Each row as shown: a header's text, or a result's title. */
    private static List<String> rows(SearchResultsActivity results) {
        RecyclerView list = results.findViewById(R.id.recycle_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Headers are bare TextViews, while result rows hold their title in txt_title.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.txt_title);
            out.add(text.getText().toString());
        }
        return out;
    }

    private List<String> recentSearches() throws Exception {
        return onIo(repository::getRecentSearch);
    }

    // endregion

    @Test
    public void aWordOfOneProductAndOneNewsItemListsBothUnderTheirHeadersAndIsStored() throws Exception {
        SearchActivity search = openSearchFromTheHome();
        SearchResultsActivity results = submit(search, "futura");

        assertEquals("futura", results.getIntent().getStringExtra("query"));
        // Two sections, each a header followed by its match: the added news item, then the
        // product.
        assertEquals(Arrays.asList("News", "Futura PRO roadshow", "Solutions", "FUTURA PRO"), rows(results));
        assertEquals(Collections.singletonList("futura"), recentSearches());
    }

    @Test
    public void aQueryWithNoMatchListsNothing() throws Exception {
        SearchResultsActivity results = submit(openSearchFromTheHome(), "zzzz");

        assertEquals(0, ((RecyclerView) results.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals(Collections.singletonList("zzzz"), recentSearches());
    }

    @Test
    public void aSecondSearchReachingTheOpenResultsShowsItsOwnResults() {
        SearchResultsActivity results = submit(openSearchFromTheHome(), "futura");
        RecyclerView list = results.findViewById(R.id.recycle_view);
        RecyclerView.Adapter<?> first = list.getAdapter();

        // Delivers a new search to the results screen already open instead of starting another
        // one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(results,
                new Intent(Intent.ACTION_SEARCH).putExtra("query", "zzzz"));
        // Waits until a new adapter replaces the one built for the first query.
        untilFramed(() -> list.getAdapter() != first);
        assertEquals("Search: zzzz", results.getSupportActionBar().getTitle().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void resultRowsOpenTheNewsTheProductAndTheEvent() {
        SearchActivity search = openSearchFromTheHome();
        SearchResultsActivity results = submit(search, "futura");
        RecyclerView list = results.findViewById(R.id.recycle_view);

        // The header row opens nothing.
        row(list, 0).performClick();
        assertEquals(null, shadowOf(results).getNextStartedActivity());
        row(list, 1).performClick();
        // 13 is the id given to the added news item in setUp.
        assertEquals(13, start(SchedaNews.class, next(results)).getIntent().getIntExtra("id_news", -1));
        row(list, 3).performClick();
        assertEquals(30, start(ProductActivity.class, next(results)).getIntent().getIntExtra("INTENT_ID", -1));

        // The search screen is reused for a second query.
        results = submit(search, "milan");
        assertEquals(Arrays.asList("News", "Service centre opens in Milan", "Events", "Security fair Milan"), rows(results));
        list = results.findViewById(R.id.recycle_view);
        // An event's row shows its start and end dates joined by " - ".
        assertEquals("01/01/2030 - 04/01/2030", ((TextView) row(list, 3).findViewById(R.id.txt_date)).getText().toString());
        row(list, 3).performClick();
        assertEquals(20, start(SchedaEvento.class, next(results)).getIntent().getIntExtra("id_event", -1));
    }

    @Test
    public void withoutRecentSearchesTheScreenSaysSo() {
        SearchActivity search = openSearchFromTheHome();
        // With no stored searches, the empty-state text is shown and the list is hidden.
        untilFramed(() -> search.findViewById(R.id.txt_no_recent_items).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void recentSearchesComeNewestFirstAndOneTappedOpensItsResultsWithoutBeingStoredAgain() throws Exception {
        onIo(() -> {
            // Inserted out of order; by the second value (…500 > …200 > …000) newest first gives
            // milan, rw4, bravo.
            AppDatabase.getInstance(app).mRecentSearchDao().insertItem(
                    new RecentSearch("bravo", 1718000000), new RecentSearch("milan", 1718000500), new RecentSearch("rw4", 1718000200));
            return null;
        });
        SearchActivity search = openSearchFromTheHome();
        ListView list = search.findViewById(R.id.list);
        untilFramed(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("milan", "rw4", "bravo"), shown(list));
        assertEquals(View.GONE, search.findViewById(R.id.txt_no_recent_items).getVisibility());

        click(list, 0);
        SearchResultsActivity results = results(next(search));
        assertEquals("milan", results.getIntent().getStringExtra("query"));
        // Tapping a recent search leaves the stored list as it was, with no duplicate and no
        // reordering.
        assertEquals(Arrays.asList("milan", "rw4", "bravo"), recentSearches());
    }

    @Test
    public void suggestionsAreTheStoredTermsWithEveryWordAndAPickedOneIsStoredAndSearched() throws Exception {
        SearchActivity search = openSearchFromTheHome();
        ListView list = search.findViewById(R.id.list);

        // Passing false only filters the suggestions without submitting; the upper-case query
        // still matches, so matching ignores case.
        searchView(search).setQuery("KEY", false);
        List<String> key = shown(list);
        Collections.sort(key);
        assertEquals(Arrays.asList("Key day Shanghai", "New key cutting machine presented"), key);

        // With the double space, every word must still appear in a term, so only the Shanghai
        // event is left.
        searchView(search).setQuery("key  shanghai", false);
        assertEquals(Collections.singletonList("Key day Shanghai"), shown(list));

        click(list, 0);
        SearchResultsActivity results = results(next(search));
        assertEquals("Key day Shanghai", results.getIntent().getStringExtra("query"));
        assertEquals(Arrays.asList("Events", "Key day Shanghai"), rows(results));
        // The picked suggestion is stored whole as the query, not as the text that was typed.
        assertEquals(Collections.singletonList("Key day Shanghai"), recentSearches());
    }
}

/*
 * Search home screen. onCreate starts two background loads: the full term list used for
 * suggestions, and the saved recent searches. The ListView shows the recent searches when the
 * query is empty; otherwise it shows terms filtered from the typed query. The fields adapter,
 * recentSearches and suggestions are shared. filterList and populateRecentSearchList replace them,
 * then setResultsAdapter installs the current adapter and a click handler that reads the matching
 * list by position. Choosing a suggestion or submitting a query saves it through the repository
 * first. Every path then opens SearchResultsActivity with ACTION_SEARCH and a "query" extra.
 */
package it.bradavel.mysilca.revamp.features.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivityTrackerRevampBI {
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.txt_no_recent_items)
    TextView mLabelNoRecentItems;
    /**
     * Replaced on each filter or recent-list load; setResultsAdapter installs whichever instance
     * is current.
     */
    RecentSearchAdapter adapter;
    List<String> recentSearches;        //lista delle ricerche recenti
    /**
     * Stays null until populateTermsForSearch's callback runs. filterList's loop checks for null,
     * so early typing just yields no suggestions.
     */
    List<String> searchTerms;
    List<String> suggestions;           //ricerche suggerite da filterList()
    /**
     * Set to this in onCreate and used for adapters and intents.
     */
    Context context;


    /**
     * Suggests nothing until searchTerms is loaded by populateTermsForSearch. A term is suggested only if it
     * contains every space-separated word of the query, ignoring case. For example, "car key"
     * matches "Car Key Cutter" but not "Car Remote".
     */
    final void filterList(String query) {

        // For an empty query, the recent list reloads asynchronously. setResultsAdapter(false)
        // below still runs at once with the current adapter. The recent list replaces it only when
        // the load finishes, and only if it is non-empty.
        if (query.isEmpty())
            populateRecentSearchList();
        else {

            mListView.setVisibility(View.VISIBLE);
            mLabelNoRecentItems.setVisibility(View.GONE);
            suggestions = new ArrayList<>();

            // Splits on single spaces. "car  key" with two spaces gives an empty middle word,
            // which every term contains, so it still behaves like "car key".
            String[] terms = query.split(" ");

            for (int i = 0; searchTerms != null && i < searchTerms.size(); i++) {

                // Counts matched words. A miss breaks out early, so at the last word the count
                // equals the word total only if every word matched. For example, "car key" against
                // "Car Key Cutter" adds 1 at j=0 and 1 at j=1; then j+1=2 and the size is 2, so
                // the term is kept.
                List list = new ArrayList<Integer>();
                if (terms.length != 1) {

                    for (int j = 0; j < terms.length; j++) {
                        if (searchTerms.get(i).toLowerCase().contains(terms[j].toLowerCase())) {
                            list.add(1);
                            if (j + 1 == terms.length && list.size() == terms.length) {
                                suggestions.add(searchTerms.get(i));
                            }
                            continue;
                        } else
                            break;
                    }

                } else {
                    if (searchTerms.get(i).toLowerCase().contains(terms[0].toLowerCase())) {
                        suggestions.add(searchTerms.get(i));
                    }
                }
            }

            // The adapter shows the suggestions list itself, which keeps click positions aligned
            // with suggestions.get(position).
            adapter = new RecentSearchAdapter(context, suggestions, R.layout.autocomplete_search_item);
            Log.d("FILTER", "filter");
        }

        setResultsAdapter(false);
    }

    private void populateRecentSearchList() {
        // The repository is read on the io scheduler, and the list is handled on the main thread
        // where views may be touched.
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getRecentSearch())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listRecent -> {
                    // With no saved searches, the list is hidden and the empty label shown. The
                    // adapter is left as it was.
                    if (listRecent.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mLabelNoRecentItems.setVisibility(View.VISIBLE);
                    } else {
                        // Both lists receive the same entries, so either click branch reads the
                        // right text for a position.
                        recentSearches = new ArrayList<>(listRecent);
                        suggestions = new ArrayList<>(listRecent);
                        adapter = new RecentSearchAdapter(context, recentSearches, R.layout.recent_search_item);
                        setResultsAdapter(true);
                    }
                });
    }

    private void populateTermsForSearch() {
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getTermsForSearch())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listTerms -> searchTerms = listTerms);
    }

    private void setResultsAdapter(boolean isRecentSearches) {
        mListView.setAdapter(adapter);
        // The position indexes recentSearches or suggestions according to the flag, and those must
        // be the lists the installed adapter displays.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (isRecentSearches) {

                // A tapped recent search is opened again without being inserted again.
                TrackerBI.getInstance().trackSearch(recentSearches.get(position));

                Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra("query", recentSearches.get(position));
                startActivity(intent);
            } else {

                // The chosen suggestion is saved on the io thread. Tracking and navigation wait on
                // the main thread until the insert has returned.
                Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().insertNewSearch(suggestions.get(position)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            TrackerBI.getInstance().trackSearch(suggestions.get(position));

                            Intent intent = new Intent(context, SearchResultsActivity.class);
                            intent.setAction(Intent.ACTION_SEARCH);
                            intent.putExtra("query", suggestions.get(position));
                            startActivity(intent);
                        });
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);
        context = this;
        MyBradavelApplication.get().trackScreenView("Search Home");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics( this ,"Search Home");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The two loads are independent and may finish in either order.
        populateTermsForSearch();
        populateRecentSearchList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Get the SearchView and set the searchable configuration
        android.app.SearchManager searchManager = (android.app.SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change, including clearing the field, refilters the list.
                Log.d("QUERY", query);
                filterList(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

               // Submitting an empty field does nothing but still reports the event as handled.
               if (!query.isEmpty()){
                    Observable.fromCallable(() -> MyBradavelApplication.get().getRepository()
                            .insertNewSearch(query))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                TrackerBI.getInstance().trackSearch(query);
                                Intent intent = new Intent(context, SearchResultsActivity.class);
                                intent.setAction(Intent.ACTION_SEARCH);
                                intent.putExtra("query", query);
                                startActivity(intent);
                            });
                }

                return true;
            }
        });

        final MenuItem menuItem = menu.findItem(R.id.search);

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Expanded immediately so the search field is open on arrival.
        menuItem.expandActionView();
        searchView.setIconifiedByDefault(true);
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;    // Return true to allow expanding
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field closes the screen. Returning false keeps the view
                // expanded while the activity finishes.
                finish();
                return false;    // Return false to prevent collapsing
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than home are consumed without action; home closes the screen.
        if (id != android.R.id.home) {
            return true;
        }

        finish();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String getTrackingName() {
        return "Search Home";
    }

    @Override
    public String getTrackingExtra() {
        // This screen reports no tracking extra.
        return null;
    }

    /**
     * List adapter for both recent searches and suggestions, with the row layout chosen by the
     * caller. Each getView inflates a new row without reusing convertView. The layout must contain
     * a TextView with id txt_search.
     */
    private class RecentSearchAdapter extends ArrayAdapter<String> {

        List<String> items;
        int layoutResId;

        public RecentSearchAdapter(@NonNull Context context, List<String> suggestions, int layoutResId) {
            super(context, layoutResId, suggestions);

            // The same list handed to ArrayAdapter, so getView and the adapter's count read the
            // same entries.
            this.items = suggestions;
            this.layoutResId = layoutResId;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View row = getLayoutInflater().inflate(layoutResId, null, true);
            TextView txt = row.findViewById(R.id.txt_search);
            txt.setText(items.get(position));
            return row;
        }
    }
}

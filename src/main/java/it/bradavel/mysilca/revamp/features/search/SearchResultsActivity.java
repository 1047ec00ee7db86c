/*
 * Shows search results for the "query" extra of an ACTION_SEARCH intent, both at creation and when
 * a new intent reaches the screen. handleIntent runs three repository lookups in sequence on the
 * io scheduler: news, then products, then events. Each non-empty group adds a header followed by
 * its items to the shared results list. Once all three are done, the main thread builds a
 * ResultsRecyclerViewAdapter over that list.
 */
package it.bradavel.mysilca.revamp.features.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.search.models.EventResult;
import it.bradavel.mysilca.revamp.features.search.models.HeaderResult;
import it.bradavel.mysilca.revamp.features.search.models.NewsResult;
import it.bradavel.mysilca.revamp.features.search.models.SolutionResult;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends AppCompatActivityExtRevamp {

    private static final String TAG = "SearchResultsActivity";

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    Context context;
    String query = "";
    /**
     * handleIntent replaces this list each time. The chain fills it off the main thread, and
     * populateListResults reads it on the main thread afterwards.
     */
    List<Object> results;

    private void handleIntent(Intent intent) {
        // Intents with any other action leave the screen without results. SearchActivity always
        // sets this action.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The query is the "query" extra of the intent passed in, also when a new search
            // reaches this screen.
            query = intent.getStringExtra("query");
            getSupportActionBar().setTitle("Search: " + query);

            results = new ArrayList<>();
            // Wraps the query in % wildcards, so "key" becomes "%key%".
            Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getNewsForSearch("%" + query + "%"))
                    .map(newListResults -> {
                        // A group with no matches adds no header either. If all three are empty,
                        // the adapter gets an empty list.
                        if (!newListResults.isEmpty()) {
                            results.add(new HeaderResult(getString(R.string.label_news)));
                            for (News n : newListResults) {
                                results.add(new NewsResult(n.id, n.thumb_image, n.publish_date_formatted, n.title));
                            }
                        }
                        return MyBradavelApplication.get().getRepository().getProductsForSearch("%" + query + "%");
                    })
                    .map(productListResults -> {
                        if (!productListResults.isEmpty()) {
                            results.add(new HeaderResult(getString(R.string.label_solutions)));
                            for (ProductListItem item : productListResults) {
                                results.add(new SolutionResult(item.idProduct, item.imageProduct, item.titleProduct, item.titleCategory));
                            }
                        }
                        return MyBradavelApplication.get().getRepository().getEventsForSearch("%" + query + "%");
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(eventListResults -> {
                        if (!eventListResults.isEmpty()) {
                            results.add(new HeaderResult(getString(R.string.label_events)));
                            for (Event e : eventListResults) {
                                // An event row's date reads "start - finish" from the two
                                // formatted dates.
                                results.add(new EventResult(e.id, e.thumb_image, e.event_start_date_formatted + " - "
                                        + e.event_finish_date_formatted, e.title));
                            }
                        }
                        // The adapter is set only after all three sections are in results.
                        populateListResults();
                    });

            // Runs right after the chain is subscribed, before any results exist, and only logs.
            showResults(query);
        }
    }

    private void populateListResults() {
        mRecycleView.setAdapter(new ResultsRecyclerViewAdapter(context, results));
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showResults(String query) {
        Log.d(TAG, "showResults() called with: query = [" + query + "]");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results_activity);
        // Read here only for the screen-view names; handleIntent reads the extra again.
        query = getIntent().getStringExtra("query");
        MyBradavelApplication.get().trackScreenView("Search results - " + query);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Search results - " + query);
        context = this;
        // Binding must come before handleIntent, whose callback uses mRecycleView.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed straight to handleIntent. Without setIntent, getIntent still
        // returns the first intent.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item returns true, but only home closes the screen.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }
}

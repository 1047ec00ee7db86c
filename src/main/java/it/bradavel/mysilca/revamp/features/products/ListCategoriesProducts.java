/*
 * Shows the children of one category. It reads a parent id and title from the launching intent,
 * loads that id's child categories and then its child products on the io scheduler, and shows both
 * in a single RecyclerView list. Categories always precede products in childItems, because
 * products are appended only after map has added the categories. The title feeds the toolbar, the
 * two screen-view tracking calls and getTrackingName. The load is kept as a Disposable and
 * disposed in onDestroy, so a late result is not delivered after destruction.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ListCategoriesProducts extends ActivityTrackerRevampBI {

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        // Uses the title read in onCreate; if the extra is missing, string concatenation inserts
        // the text null.
        return "Products List Subproducts - " + categoryTitle;
    }
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    /**
     * Holds category objects first and product items after them. It is written once on the io
     * thread inside map and later once on the main thread, one after the other within the same
     * stream.
     */
    List<Object> childItems;
    String categoryTitle;
    private Disposable loadDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_categories_products);
        activity=this;
        ButterKnife.bind(this);
        categoryTitle = getIntent().getStringExtra("INTENT_TITLE");
        setupToolbar();
        MyBradavelApplication.get().trackScreenView("List Subproducts - " + categoryTitle);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "List Subproducts - " + categoryTitle);
        // -1 marks a missing id; in that case nothing is loaded and the activity finishes.
        int parentIdCategory = getIntent().getIntExtra("INTENT_ID", -1);
        childItems = new ArrayList<>();
        if (parentIdCategory != -1) {
            // Both repository calls run on io. fromCallable fetches the categories, and map
            // appends them before fetching the products. Only the product list travels on to the
            // main thread.
            loadDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getChildCategories(parentIdCategory))
                    .map(categories -> {
                        childItems.addAll(categories);
                        return MyBradavelApplication.get().getRepository().getChildProducts(parentIdCategory);
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(productListItems -> {
                        // Appended after the categories. fromCallable emits once, so populateData
                        // runs once per load.
                        childItems.addAll(productListItems);
                        populateData();
                    });
        } else {
            finish();
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(categoryTitle);
        }
    }

    private void populateData() {
        // The adapter receives the shared childItems list. The layout manager and a single dotted
        // divider are attached here.
        mRecycleView.setAdapter(new CategoryProductRecyclerViewAdapter(this.activity,childItems));
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        DividerDottedItemDecoration itemDecoration = new DividerDottedItemDecoration(
                1, this.activity);
        mRecycleView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onDestroy() {
        // Stays null when the id was missing, because no stream was started.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

}

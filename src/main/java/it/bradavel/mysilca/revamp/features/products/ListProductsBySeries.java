/*
 * Lists the products under one id taken from the launching intent. The title is read first so that
 * setupToolbar can put it in the action bar. The repository's getChildProducts then runs on the io
 * scheduler, and its result is passed on the main thread to populateData, which builds the
 * RecyclerView. The id's default of -1 goes to getChildProducts unchanged. The subscription is
 * disposed in onDestroy.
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
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.List;

public class ListProductsBySeries extends ActivityTrackerRevampBI {

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return null;
    }

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private String mTitleCategory;

    private Disposable mProductsDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        // Must be read before setupToolbar, which passes it to changeTitleOfActionBar.
        mTitleCategory = getIntent().getStringExtra("INTENT_TITLE");
        this.activity = this;
        ButterKnife.bind(this);
        setupToolbar();
        // The intent extra is read inside the callable, so on the io thread. Only the subscribe
        // callback touches views, and it runs on the main thread.
        mProductsDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getChildProducts(getIntent().getIntExtra("INTENT_ID",-1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> populateData(products));

    }

    @Override
    protected void onDestroy() {
        if (mProductsDisposable != null) {
            mProductsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(mTitleCategory);
        }
    }

    private void populateData(List<ProductListItem> products) {
        // The loaded list goes straight to the adapter. The layout manager and one dotted divider
        // are attached on each call, and each load produces one call.
        mRecyclerView.setAdapter(new ProductsListAdapter(products, this.activity));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        DividerDottedItemDecoration itemDecoration = new DividerDottedItemDecoration(
                1, this.activity);
        mRecyclerView.addItemDecoration(itemDecoration);
    }
}

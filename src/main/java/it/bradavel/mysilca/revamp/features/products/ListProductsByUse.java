/*
 * Lists the products linked to one use id from the intent. On the io scheduler it loads every
 * product-with-use record and parses each record's usesAssociated JSON into PairIds. It keeps the
 * ids of the records that reference the requested use, then loads those products by id. The main
 * thread fills the RecyclerView with the result. Any failure in the chain is logged, and no
 * adapter is set in that case. The stream is disposed in onDestroy.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.util.Log;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductsWithUse;
import it.bradavel.mysilca.revamp.network.response.PairIds;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ListProductsByUse extends ActivityTrackerRevampBI {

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

    /**
     * Use id from the intent, or -1 if it is absent; getListOfProduct compares it with each pair's
     * id.
     */
    private int mIdUse;
    private Disposable mDisposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        mTitleCategory = getIntent().getStringExtra("INTENT_TITLE");
        mIdUse = getIntent().getIntExtra("INTENT_ID",-1);
        this.activity = this;
        ButterKnife.bind(this);
        setupToolbar();
        // map runs getListOfProduct on io. flatMap wraps getProducts in a second fromCallable,
        // which is subscribed on that same io thread. observeOn then moves delivery to the main
        // thread.
        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProductsWithUse())
                .map(productsWithUses -> this.getListOfProduct(productsWithUses))
                .flatMap(productsWithIds -> Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProducts(productsWithIds)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> populateData(products),
                        throwable -> Log.e("ListProductsByUse", "Unable to load products", throwable));

    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Example: with mIdUse 5, record 10 with pair ids 5 and 7 and record 11 with pair id 7 give
     * [10]. Every matching pair adds the id, so a record listing the use twice appears twice.
     */
    private List<Integer> getListOfProduct(List<ProductsWithUse> productsWithUses) {
        Gson gson = new Gson();
        List<Integer> idsProducts = new ArrayList<>();
        for (ProductsWithUse productsWithUse: productsWithUses) {
            // A null or empty usesAssociated makes fromJson return null. The loop below then
            // throws, and the stream ends in the logged error.
            ArrayList<PairIds> pairIds = gson.fromJson(productsWithUse.usesAssociated, new TypeToken<ArrayList<PairIds>>() {}.getType());
            for (PairIds pair:pairIds) {
                if(pair.getId() == mIdUse){
                    idsProducts.add(productsWithUse.id);
                }
            }
        }
        return idsProducts;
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

    /**
     * The adapter receives the loaded list, and one dotted divider is added per call.
     */
    private void populateData(List<ProductListItem> products) {
        mRecyclerView.setAdapter(new ProductsListAdapter(products, this.activity));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        DividerDottedItemDecoration itemDecoration = new DividerDottedItemDecoration(
                1, this.activity);
        mRecyclerView.addItemDecoration(itemDecoration);
    }
}

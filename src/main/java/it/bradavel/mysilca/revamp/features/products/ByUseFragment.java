/*
 * Lists product uses in a RecyclerView inside ByUseSeriesContainer. onActivityCreated sets the
 * container's title, then loads the ProductUse list from the repository on an io thread and passes
 * it to populateData on the main thread, which installs a ProductUsesAdapter. mLoadDisposable
 * holds the subscription until onDestroyView disposes it, so no result reaches the view after it
 * is destroyed.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.List;

public class ByUseFragment extends FragmentExtBI {

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    /**
     * Pending load, null before onActivityCreated and after onDestroyView.
     */
    private Disposable mLoadDisposable;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment ByUseFragment.
     */
    public static ByUseFragment newInstance() {
        Bundle args = new Bundle();
        ByUseFragment fragment = new ByUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread. It installs the adapter, a vertical linear layout and a dotted
     * divider between rows.
     */
    private void populateData(List<ProductUse> seriesAndUses) {
        mRecyclerView.setAdapter(new ProductUsesAdapter(seriesAndUses, getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final DividerDottedItemDecoration dividerItemDecoration = new DividerDottedItemDecoration(
                1, getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity has to be a ByUseSeriesContainer for the cast that follows.
        super.onActivityCreated(savedInstanceState);
        ((ByUseSeriesContainer)getActivity()).changeTitleOfActionBar(R.string.label_by_use);
        // The repository call runs on Schedulers.io and its result is delivered on the main
        // thread.
        mLoadDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getListOfProductUses())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seriesAndUses -> populateData(seriesAndUses));
    }

    @Override
    public String getTrackingName() {
        return "Product List by Key Type";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing before super stops a late result from touching the view that is being torn
        // down.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
            mLoadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }
}

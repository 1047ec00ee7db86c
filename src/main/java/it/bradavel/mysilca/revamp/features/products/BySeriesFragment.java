/*
 * Lists product series in a RecyclerView inside the ByUseSeriesContainer activity.
 * onActivityCreated sets the container's title, reads the series from the repository on an io
 * thread, and passes the list to populateData on the main thread, which installs a
 * ProductSeriesAdapter. The subscription is held in mDisposable and disposed in onDestroyView, so
 * a result that arrives after the view is gone is dropped.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import it.bradavel.mysilca.revamp.features.products.model.SerieItem;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.List;

public class BySeriesFragment extends FragmentExtBI {

    /**
     * Pending load, null before onActivityCreated and after onDestroyView.
     */
    private Disposable mDisposable;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment BySeriesFragment.
     */
    public static BySeriesFragment newInstance() {
        Bundle args = new Bundle();
        BySeriesFragment fragment = new BySeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread once the load completes. It sets the adapter, a vertical linear
     * layout and a dotted divider between rows.
     */
    private void populateData(List<SerieItem> seriesAndUses) {
        mRecyclerView.setAdapter(new ProductSeriesAdapter(seriesAndUses, getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final DividerDottedItemDecoration dividerItemDecoration = new DividerDottedItemDecoration(
                1, getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity must be a ByUseSeriesContainer, otherwise the cast that follows throws
        // ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((ByUseSeriesContainer)getActivity()).changeTitleOfActionBar(R.string.label_series);
        // fromCallable runs the repository query on Schedulers.io, away from the main thread. The
        // result and any error are delivered on the main thread, and a failure is logged and
        // leaves the list empty.
        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getSeriesOfProducts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seriesAndUses -> populateData(seriesAndUses),
                        throwable -> Log.e("BySeriesFragment", "Unable to load series of products", throwable));
    }

    @Override
    public String getTrackingName() {
        return "Product List by Family";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Disposing before super.onDestroyView prevents populateData from running against a view
        // that is being torn down.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }
}

/*
 * Lists the child categories of one category, whose id comes from the fragment arguments, inside
 * ByUseSeriesContainer. newInstance stores the id under ARGS_ID. onActivityCreated reads it back,
 * queries the repository on an io thread and passes the result to populateData on the main thread,
 * which wraps it in a CategoryProductRecyclerViewAdapter. The subscription is disposed in
 * onDestroyView.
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
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ByTypeFragment extends FragmentExtBI {

    /**
     * Bundle key for the category id. It is read back with a default of -1.
     */
    private static final String ARGS_ID = "ID";

    /**
     * The element type is Object, but populateData fills it only with CategoryListItem entries.
     */
    List<Object> listItems;

    private Disposable mDisposable;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    /**
     * Creates a new instance of this fragment for the given category id.
     *
     * @return A new instance of fragment ByTypeFragment.
     */
    public static ByTypeFragment newInstance(int id) {
        Bundle args = new Bundle();
        ByTypeFragment fragment = new ByTypeFragment();
        args.putInt(ARGS_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call copies the categories into a new list, so the adapter holds a list separate from
     * the one the repository returned.
     */
    private void populateData(List<CategoryListItem> categories) {
        listItems = new ArrayList<>();
        listItems.addAll(categories);
        mRecyclerView.setAdapter(new CategoryProductRecyclerViewAdapter(getActivity(), listItems));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final DividerDottedItemDecoration dividerItemDecoration = new DividerDottedItemDecoration(
                1, getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host must be ByUseSeriesContainer, otherwise the cast that follows throws.
        super.onActivityCreated(savedInstanceState);
        ((ByUseSeriesContainer)getActivity()).changeTitleOfActionBar(R.string.label_type);
        // getArguments is read inside the callable, so it runs on the io thread. For example, a
        // container started with INTENT_ID 5 loads the children of category 5, and one started
        // without the extra passes -1.
        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getChildCategories(getArguments().getInt(ARGS_ID, -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> populateData(categories));
    }

    @Override
    public void onDestroyView() {
        // Disposing before super means a late result is never delivered to the view being
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getTrackingName() {
        return "Product List by Machine Type";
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
}

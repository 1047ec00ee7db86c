/*
 * Shows parent product categories in seven fixed image-and-title slots and opens the chosen
 * category on tap. onActivityCreated loads the categories from the repository on an IO thread and
 * passes the list to populateData on the main thread, which fills the slots bound in onCreateView.
 * Each filled slot gets a CustomClickListener holding the category's ID, title and by-use-series
 * flag, and that flag decides which activity starts. The load is disposed in onDestroyView so that
 * no result reaches views that are gone.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class ListCategoriesLevel0 extends FragmentExtBI {

    /**
     * Seven slots, each made of a layout, an image and a title with the same index; slot 6 also
     * receives every category past the sixth.
     */
    @BindView(R.id.img_category_0)
    ImageView imgCategory0;
    @BindView(R.id.img_category_1)
    ImageView imgCategory1;
    @BindView(R.id.img_category_2)
    ImageView imgCategory2;
    @BindView(R.id.img_category_3)
    ImageView imgCategory3;
    @BindView(R.id.img_category_4)
    ImageView imgCategory4;
    @BindView(R.id.img_category_5)
    ImageView imgCategory5;
    @BindView(R.id.img_category_6)
    ImageView imgCategory6;

    @BindView(R.id.title_category_0)
    TextView titleCategory0;
    @BindView(R.id.title_category_1)
    TextView titleCategory1;
    @BindView(R.id.title_category_2)
    TextView titleCategory2;
    @BindView(R.id.title_category_3)
    TextView titleCategory3;
    @BindView(R.id.title_category_4)
    TextView titleCategory4;
    @BindView(R.id.title_category_5)
    TextView titleCategory5;
    @BindView(R.id.title_category_6)
    TextView titleCategory6;

    @BindView(R.id.ly_category_0)
    LinearLayout lyCategory0;
    @BindView(R.id.ly_category_1)
    LinearLayout lyCategory1;
    @BindView(R.id.ly_category_2)
    LinearLayout lyCategory2;
    @BindView(R.id.ly_category_3)
    LinearLayout lyCategory3;
    @BindView(R.id.ly_category_4)
    LinearLayout lyCategory4;
    @BindView(R.id.ly_category_5)
    LinearLayout lyCategory5;
    @BindView(R.id.ly_category_6)
    LinearLayout lyCategory6;

    private Disposable categoriesDisposable;

    @Override
    public String getTrackingExtra() {
        // This screen sends no extra tracking value.
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Products List Categories";
    }

    /**
     * The argument bundle is empty because the fragment takes no inputs.
     */
    public static ListCategoriesLevel0 newInstance() {
        Bundle args = new Bundle();
        ListCategoriesLevel0 fragment = new ListCategoriesLevel0();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen view to both trackers under the same name that getTrackingName
        // returns.
        MyBradavelApplication.get().trackScreenView("Products List Categories");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "Products List Categories");

        // Runs after onCreateView, so the slot fields are bound by the time populateData runs; a
        // failed load is logged and leaves the slots untouched.
        categoriesDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getParentCategories())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> populateData(list),
                        throwable -> Log.e("ListCategoriesLevel0", "Loading parent categories failed", throwable));
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so that a late result cannot reach populateData after the view is
        // torn down.
        if (categoriesDisposable != null) {
            categoriesDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is handed to bindViews before it is returned.
        View rootView = inflater.inflate(R.layout.list_products_level_0, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Only makes slots visible and fills them; slots past the list length stay as the layout
     * defines them, and an empty list changes nothing.
     */
    private void populateData(List<ProductType> productTypeList) {

        for (int i = 0; i < productTypeList.size(); i++) {
            switch (i) {
                case 0:
                    lyCategory0.setVisibility(View.VISIBLE);
                    lyCategory0.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory0);
                    titleCategory0.setText(productTypeList.get(i).title);
                    break;
                case 1:
                    lyCategory1.setVisibility(View.VISIBLE);
                    lyCategory1.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory1);
                    titleCategory1.setText(productTypeList.get(i).title);
                    break;
                case 2:
                    lyCategory2.setVisibility(View.VISIBLE);
                    lyCategory2.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory2);
                    titleCategory2.setText(productTypeList.get(i).title);
                    break;
                case 3:
                    lyCategory3.setVisibility(View.VISIBLE);
                    lyCategory3.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory3);
                    titleCategory3.setText(productTypeList.get(i).title);
                    break;
                case 4:
                    lyCategory4.setVisibility(View.VISIBLE);
                    lyCategory4.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory4);
                    titleCategory4.setText(productTypeList.get(i).title);
                    break;
                case 5:
                    lyCategory5.setVisibility(View.VISIBLE);
                    lyCategory5.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory5);
                    titleCategory5.setText(productTypeList.get(i).title);
                    break;
                // Every index from 6 upward lands here and overwrites the one before, so the last
                // category wins: with nine categories, slot 6 shows the one at index 8.
                default:
                    lyCategory6.setVisibility(View.VISIBLE);
                    lyCategory6.setOnClickListener(new CustomClickListener(productTypeList.get(i).id, productTypeList.get(i).title, productTypeList.get(i).by_use_series));
                    GlideApp.with(getActivity()).load(productTypeList.get(i).image_banner).placeholder(R.drawable.placeholder_zoom).into(imgCategory6);
                    titleCategory6.setText(productTypeList.get(i).title);
                    break;
            }
        }
    }


    /**
     * Holds one category's values from fill time, so a click does not read the list again.
     */
    private class CustomClickListener implements View.OnClickListener {

        int categoryId;
        String title;
        Boolean byUseSeries;

        public CustomClickListener(int categoryId, String title, boolean byUseSeries) {
            this.categoryId = categoryId;
            this.title = title;
            this.byUseSeries = byUseSeries;
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // By-use-series categories open their own container with only the ID; all others open
            // the product list and also pass the title.
            if (byUseSeries)
                intent = new Intent(getActivity(), ByUseSeriesContainer.class);
            else {
                intent = new Intent(getActivity(), ListCategoriesProducts.class);
                intent.putExtra("INTENT_TITLE", title);
            }

            // Both target activities receive the category under INTENT_ID.
            intent.putExtra("INTENT_ID", categoryId);
            startActivity(intent);
        }
    }
}

/*
 * Builds the home screen: a swipeable slider, three fixed menu tiles, a variable number of dynamic
 * tiles, a search entry and an app-update prompt. Data come from the application repository
 * through RxJava. Sliders and version info load once in onActivityCreated, while the fixed and
 * dynamic menu items reload on every onResume and their subscriptions are cleared in onPause. Each
 * tile gets a HomeItemListener that records the tap and asks MainActivityRevamp to switch to the
 * linked section. Search needs a valid account; without one the login screen opens instead.
 */
package it.bradavel.mysilca.revamp.features.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rd.PageIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.entity.HomeSlider;
import it.bradavel.mysilca.revamp.database.entity.ItemMenuHome;
import it.bradavel.mysilca.revamp.database.entity.VersionApp;
import it.bradavel.mysilca.revamp.features.search.SearchActivity;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class HomeFragmentRevamp extends FragmentExtBI {

    @BindView(R.id.viewPager)
    ViewPager mPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicator;

    /**
     * Shared with SliderAdapter, which reads its size and entries; populateSlider sets it before
     * the adapter is created.
     */
    List<HomeSlider> sliders;
    SliderAdapter sliderAdapter;

    /**
     * Holds only the onResume subscriptions, so clear() in onPause stops pending menu loads while
     * the container stays usable for the next resume.
     */
    private final CompositeDisposable resumeDisposables = new CompositeDisposable();

    /**
     * Compares the installed versionCode with the build number from the repository and shows a
     * non-cancelable dialog with version and changelog only when the installed one is lower.
     * Example: installed 41 and build 42 shows it; 42 and 42 shows nothing. Any exception, such as
     * getActivity() being null after detachment, is printed and ignored.
     */
    private void checkVersion(final VersionApp versionApp) {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            int versionCodeApk = pInfo.versionCode;

            if (versionCodeApk < versionApp.build) {

                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                        .setTitle(R.string.message_new_version)
                        .setMessage(versionApp.version + "\n\n" + versionApp.changelog)
                        .setCancelable(false)
                        .setPositiveButton(R.string.label_update, (dialog, which) -> {

                            TrackerBI.getInstance().trackUpdateApp();

                            // Update opens the app's store page through ACTION_VIEW after the tap
                            // is recorded.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("http://play.google.com/store/apps/details?id=it.bradavel.mysilca"));
                            startActivity(i);
                        })
                        .setNegativeButton(R.string.alertCancel, (dialog, which) -> dialog.dismiss())
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static HomeFragmentRevamp newInstance() {

        Bundle args = new Bundle();
        HomeFragmentRevamp fragment = new HomeFragmentRevamp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds one tile's section link; on tap it tracks the choice, then casts the host to
     * MainActivityRevamp, so this fragment must be hosted by that activity.
     */
    private class HomeItemListener implements View.OnClickListener {

        String sectionLink;

        public HomeItemListener(String sectionLink) {
            this.sectionLink = sectionLink;
        }

        @Override
        public void onClick(View v) {

            // Business di tracciamento de "Tap sui pulsanti della HomePage"
            TrackerBI.getInstance().trackChooseMenuHome(sectionLink);

            ((MainActivityRevamp) getActivity()).changeFragmentFromHomeMenuItem(sectionLink);

        }
    }

    /**
     * Dynamic items fill views looked up by name at runtime, item index i going to
     * home_item_(i+4), e.g. index 0 to home_item_4. getIdentifier returns 0 for a missing name, so
     * the layout must hold a view for each item. Views are searched in the activity, not only in
     * this fragment's view.
     */
    private void populateDynamicItems(List<ItemMenuHome> items) {

        for (int i = 0; i < items.size(); i++) {
            int id = getResources().getIdentifier("home_item_" + (i + 4), "id", getActivity().getPackageName());
            LinearLayout home_item = getActivity().findViewById(id);
            // Each filled tile is made visible; tiles beyond the item count keep the visibility
            // they already had.
            home_item.setVisibility(View.VISIBLE);

            ImageView img = home_item.findViewById(R.id.img_home_item);

            GlideApp.with(HomeFragmentRevamp.this)
                    .load(items.get(i).icon)
                    .into(img);

            TextView txt = home_item.findViewById(R.id.text_home_item);
            // title holds a string resource id, resolved here with getString.
            txt.setText(getString(items.get(i).title));

            home_item.setOnClickListener(new HomeItemListener(items.get(i).sectionLink));

            // Con account valido, il pulsante barcode si nasconde se la nazione dell'account non ha promozioni disponibili.
            if (MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount() && (items.get(i).sectionLink.equals("barcode")) && !MyBradavelApplication.get().isPromotionAvailable(MyBradavelApplication.get().getInfoAccount().getCountry())) {
                // INVISIBLE rather than GONE keeps the tile's space, so the other tiles stay where
                // they are.
                home_item.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Always fills exactly home_item_1 to home_item_3 from list positions 0 to 2, so the fixed
     * list must hold at least three items; any further items are ignored.
     */
    private void populateFixedItems(List<ItemMenuHome> items) {

        for (int i = 1; i <= 3; i++) {

            int id = getResources().getIdentifier("home_item_" + i, "id", getActivity().getPackageName());
            LinearLayout home_item = getActivity().findViewById(id);

            ImageView img = home_item.findViewById(R.id.img_home_item);

            GlideApp.with(HomeFragmentRevamp.this)
                    .load(items.get(i - 1).icon)
                    .into(img);

            TextView txt = home_item.findViewById(R.id.text_home_item);
            txt.setText(getString(items.get(i - 1).title));

            home_item.setOnClickListener(new HomeItemListener(items.get(i - 1).sectionLink));

        }

    }

    /**
     * The list is stored first, but the adapter is built only when the fragment is attached; a
     * result arriving after detachment leaves the pager untouched.
     */
    private void populateSlider(List<HomeSlider> sliders) {
        this.sliders = sliders;

        if (!isAdded()) {
            return;
        }

        sliderAdapter = new SliderAdapter(getChildFragmentManager());
        mPager.setAdapter(sliderAdapter);

        mPageIndicator.setViewPager(mPager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            callSearchActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // When logged in, the toolbar search action is hidden; the ly_search area still calls
        // callSearchActivity.
        if (MyBradavelApplication.get().isLogged()) {
            menu.findItem(R.id.action_search).setVisible(false);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Loaded once per onActivityCreated on the IO scheduler and delivered on the main thread;
        // these two subscriptions are not added to resumeDisposables.
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getHomeSliders())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sliders -> populateSlider(sliders));

        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getVersionApp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(versionApp -> checkVersion(versionApp));

        setHasOptionsMenu(true);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the Home screen once per fragment creation in both trackers.
        MyBradavelApplication.get().trackScreenView("Home");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "Home");
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.revamp_home_fragment, container, false);
        // bindViews sets the @BindView fields and the ly_search click on this view; mPager and
        // mPageIndicator stay null until it runs.
        bindViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Si provo ad aggiornare l'account di Application
        MyBradavelApplication.get().updateAccount();

        // Fixed and dynamic items load independently and may finish in either order; each result
        // touches only its own tiles.
        resumeDisposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getMenuHomeItemsFixed())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> populateFixedItems(items)));

        resumeDisposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getMenuHomeItemsDynamic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> populateDynamicItems(items)));

    } // end onResume

    @Override
    public void onPause() {
        // Cleared before super.onPause so menu results arriving after the pause are dropped.
        resumeDisposables.clear();
        super.onPause();
    }

    /**
     * Reached from the ly_search click and the toolbar search action; without a valid account the
     * host activity opens login.
     */
    @OnClick(R.id.ly_search)
    public void callSearchActivity() {
        if (MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else {
            ((MainActivityRevamp) getActivity()).openLoginActivity();
        }
    }

    /**
     * FragmentExtBI gets the tracking name Home here and no extra from getTrackingExtra.
     */
    @Override
    public String getTrackingName() {
        return "Home";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    /**
     * Builds one SliderFragment per slider, passing only its id_internal, so each page loads its
     * own record again by that id. getCount reads sliders, which populateSlider sets before
     * attaching the adapter.
     */
    private class SliderAdapter extends FragmentPagerAdapter {

        public SliderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public Fragment getItem(int position) {

            return SliderFragment.newInstance(sliders.get(position).id_internal);
        }

    }

} // end HomeFragmentREV
